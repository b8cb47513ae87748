/*
 * Checks under Robolectric that every concrete view class in three packages can be built and its
 * layout inflated and bound. The test reads the compiled class files of custom_views, carousel and
 * carousel_bird, creates each View subclass through build(), and calls its public no-argument
 * init() and inflateView(Context) when it has them. It then constructs by hand the dialogs and
 * rows that need data, and adds a carousel page fragment. Everything runs inside
 * LookupFaults.during, and the test passes only if more than 100 classes were built and the
 * returned fault set is empty.
 */
package com.cyvitia.crossword.custom_views;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvitia.crossword.LookupFaults;
import com.cyvitia.crossword.R;
import com.cyvitia.crossword.carousel.ItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ViewsInflateTest {

    /**
     * Builds every view class of custom_views, carousel and carousel_bird the way the layouts do
     * (context and attributes) or the code does (context), runs its own init()/inflateView(context),
     * fills the overlays and rows that the screens fill with data, and shows a carousel page:
     * each inflates its layout and finds its views with the types it casts to.
     */
    @Test public void everyViewInflatesItsLayoutAndFindsItsViews() throws Exception {
        // setup() drives the activity through create, start, resume and visible, so every view
        // below gets a running activity as its context.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Simple names of the classes that build() actually constructed; the size check at the end
        // relies on this list to show the directory scan found the classes.
        List<String> built = new ArrayList<>();
        Set<String> faults = LookupFaults.during(() -> {
            // HeaderView.class lies in custom_views, so two parent steps reach the
            // com/cyvitia/crossword class directory; this needs the classes on disk as files,
            // since a resource inside a jar gives a URI that File cannot take.
            File classes = new File(HeaderView.class.getResource("HeaderView.class").toURI()).getParentFile().getParentFile();
            for (String pkg : new String[]{"custom_views", "carousel", "carousel_bird"}) {
                // Each of the three packages must exist as a directory beside custom_views, as
                // list() is read without a null check.
                for (String file : new File(classes, pkg).list()) {
                    // File names with '$' are nested or anonymous classes; mapping them to
                    // Object.class makes the next check skip them, because Object is not a View.
                    // For the others, stripping ".class" gives the simple class name.
                    Class<?> c = file.contains("$") ? Object.class : Class.forName("com.cyvitia.crossword." + pkg + "." + file.replace(".class", ""));
                    // Interfaces count as abstract, so this skips them along with abstract views
                    // and every non-View class.
                    if (!View.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())) {
                        continue;
                    }
                    try {
                        View v = build(c, a);
                        if (v != null) {
                            // getMethods lists public methods, inherited ones included, so an
                            // init() or inflateView(Context) declared only in a superclass is
                            // invoked too.
                            for (Method m : c.getMethods()) {
                                if (m.getName().equals("init") && m.getParameterCount() == 0) {
                                    m.invoke(v);
                                } else if (m.getName().equals("inflateView") && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == Context.class) {
                                    m.invoke(v, a);
                                }
                            }
                            // Classes for which build() returned null are neither invoked nor
                            // counted.
                            built.add(c.getSimpleName());
                        }
                    } catch (InvocationTargetException e) {
                        // Constructor.newInstance and Method.invoke wrap what the view code throws
                        // in InvocationTargetException; rethrowing the cause under the class name
                        // shows which view failed.
                        throw new AssertionError(c.getSimpleName(), e.getCause());
                    }
                }
            }
            // These classes are constructed directly with sample values, so their branches that
            // fill the layout with data also inflate and look up their views.
            new DialogWrong(a).inflateView(a, "No Ads", "Sorry, no ads", null, 5);
            new DialogNoCoins(a).inflateView(a, null, 19, 40);
            new DialogAward(a).inflateView(a, "First win", 1, 1, 25);
            new DialogCongratulations(a).inflateView(a, "First win", 1, 1, false, 25, false);
            new Dialog10Letters(a).inflateView(a, 3, null, "40");
            new DialogOfferNew(a).inflateView(a, 100, "1.99", System.currentTimeMillis() + 3600000L, null);
            new DialogRateNew(a).inflateView(a, 1, "Daily", "13x13", "Easy", "05:00", 1, null);
            new DialogShareNew(a).inflateView(a, "Daily", "13x13", "Easy", "05:00", 1, null);
            new AwardsListElementView(a).initCommon("First win", "Win a puzzle", true, "25", true, false, 1, 1);
            new CategoriesElementhView(a).init("", "Category 1", "10 levels", "", "", "", true, true);
            new LevelsElementView(a).init(android.R.drawable.star_big_on, "Level 1", 0, true, true, true);
            new DialogStartTopTimesView(a, true);
            new DialogTopTimesUserView(a, "7", "", "Guest", 120L, 1, true);
            new TopTimesFriendView(a, "guest", "Friend", "", "", true);
            new TopTimesListText(a, "Top times", Color.WHITE);
            new TopTimesPuzzleDescriptionView(a, R.drawable.icon_gold, "Daily", "Today");
            new WeeklyCurrentUserView(a, "Guest", 120L, 1, "guest");
            // commitNow runs the transaction synchronously, so the page view is created while
            // LookupFaults.during is still collecting.
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ItemFragment.newInstance(a, 0, 1f)).commitNow();
        });
        // The message lists every class that was built, so a short count shows which ones were
        // reached.
        assertTrue(built.toString(), built.size() > 100);
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /** With (Context, AttributeSet) as the layout inflater builds it, else (Context); null when the class needs data (the screens build it). */
    private static View build(Class<?> c, Context context) throws Exception {
        try {
            // The null AttributeSet matches the two-argument constructor a layout uses, here with
            // no attributes given.
            return (View) c.getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
        } catch (NoSuchMethodException e) {
            try {
                return (View) c.getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e2) {
                // Null tells the caller to skip the class.
                return null;
            }
        }
    }
}
