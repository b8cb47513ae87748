package com.cyvitia.crossword;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jdk.jfr.Recording;
import jdk.jfr.consumer.RecordedEvent;
import jdk.jfr.consumer.RecordedFrame;
import jdk.jfr.consumer.RecordingFile;

/**
 * Records with Java Flight Recorder every exception thrown while a block runs, also those that
 * the code catches and drops, and names the ones that mean a lookup went wrong: a missing
 * resource, a layout that does not inflate, a ClassCastException thrown by app code on a view, its
 * layout params or a drawable (not of the type the code casts to), a NullPointerException thrown by
 * view code (activities, adapters, fragments, views: a view that findViewById did not find).
 */
public final class LookupFaults {
    private static final String APP = "com.cyvitia.crossword.";
    private static final String VIEW_CODE = "(activities|adapters|carousel|carousel_bird|custom_views|dialogs|fragments)\\..*";
    /**
     * Left as the first commit has it: AwardsListElementView's constructor ends by setting a
     * listener on btnRate, a field nothing assigns (its rows' button is btn_click, bound in
     * initCommon); the NullPointerException is dropped after everything else in it has run.
     */
    private static final String KNOWN = "java.lang.NullPointerException at custom_views.AwardsListElementView.<init>:.*";

    public interface Block {
        void run() throws Exception;
    }

    private LookupFaults() {
    }

    /** Runs the block; returns "exception at class.method:line: message" (first app frame) once per fault, empty when none. */
    public static Set<String> during(Block block) throws Exception {
        Path file = Files.createTempFile("lookups", ".jfr");
        try (Recording rec = new Recording()) {
            rec.enable("jdk.JavaExceptionThrow").withStackTrace();
            rec.start();
            block.run();
            rec.stop();
            rec.dump(file);
        }
        Set<String> faults = new LinkedHashSet<>();
        for (RecordedEvent e : RecordingFile.readAllEvents(file)) {
            List<RecordedFrame> frames = e.getStackTrace().getFrames();
            int top = 0;
            while (top < frames.size() && frames.get(top).getMethod().getName().equals("<init>")
                    && frames.get(top).getMethod().getType().getName().startsWith("java.lang.")) {
                top++;
            }
            String where = null;
            boolean thrownByApp = false;
            for (int i = top; i < frames.size() && where == null; i++) {
                String cls = frames.get(i).getMethod().getType().getName();
                if (cls.startsWith(APP) && !cls.contains("stubserver")) {
                    where = cls.substring(APP.length()) + "." + frames.get(i).getMethod().getName() + ":" + frames.get(i).getLineNumber();
                    thrownByApp = i == top;
                }
            }
            String type = e.getClass("thrownClass").getName();
            String message = String.valueOf(e.getString("message")).replaceAll(" \\(.*", "");
            if (where != null && (type.equals("android.content.res.Resources$NotFoundException") || type.equals("android.view.InflateException")
                    || thrownByApp && type.equals("java.lang.ClassCastException") && castsAView(message)
                    || thrownByApp && type.equals("java.lang.NullPointerException") && where.matches(VIEW_CODE))) {
                String fault = type + " at " + where + ": " + message;
                if (!fault.matches(KNOWN)) {
                    faults.add(fault);
                }
            }
        }
        Files.delete(file);
        return faults;
    }

    /** Whether "class X cannot be cast to ..." names a view, a view's layout params or a drawable as X. */
    private static boolean castsAView(String message) {
        try {
            Class<?> from = Class.forName(message.replaceAll("^class (\\S+) .*", "$1"), false, LookupFaults.class.getClassLoader());
            return View.class.isAssignableFrom(from) || ViewGroup.LayoutParams.class.isAssignableFrom(from) || Drawable.class.isAssignableFrom(from);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
