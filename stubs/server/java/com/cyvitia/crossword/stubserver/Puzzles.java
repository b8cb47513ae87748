/*
 * Loads each pool folder's JSON grids once, at construction, then derives numbered puzzles on
 * demand. Calendar and mini each pick a grid by cycling over twice the pool size, using the upper
 * half transposed. Build scans the cells row by row to assign numbers and collects the across
 * lines followed by the down lines. A missing pool folder leaves an empty pool, for which calendar
 * and mini return null.
 */
package com.cyvitia.crossword.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Builds the puzzles the stand-in serves from the stored grids in {@code data/puzzles/<pool>/}.
 * A stored grid is {"rows":["CAT#...",...],"clues":{"CAT":"Purring pet",...}} ('#' = block);
 * numbering and the "grid"/"lines" shape that Utils.parseJson reads are computed here. Each day
 * of a type picks one grid of its pool, every second cycle transposed (across and down swap), and
 * gets crossword_id = type * 100000 + epoch day, which {@link #dateOf} decodes again.
 */
final class Puzzles {

    /** One stored grid: rows of letters and '#', and a clue per word. */
    static final class Grid {
        final String name;
        final String[] rows;
        final Map<String, Object> clues;

        Grid(String name, String[] rows, Map<String, Object> clues) {
            this.name = name;
            this.rows = rows;
            this.clues = clues;
        }

        Grid transposed() {
            String[] t = new String[rows[0].length()];
            for (int x = 0; x < t.length; x++) {
                StringBuilder b = new StringBuilder();
                for (String row : rows) {
                    b.append(row.charAt(x));
                }
                t[x] = b.toString();
            }
            return new Grid(name + "_t", t, clues);
        }
    }

    private final Map<String, List<Grid>> pools = new java.util.HashMap<>();

    Puzzles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> pds = Files.list(dir)) {
            for (Path pd : pds.sorted().collect(Collectors.toList())) {
                if (!Files.isDirectory(pd)) {
                    continue;
                }
                List<Grid> grids = new ArrayList<>();
                try (Stream<Path> fs = Files.list(pd)) {
                    for (Path f : fs.sorted().collect(Collectors.toList())) {
                        if (!f.toString().endsWith(".json")) {
                            continue;
                        }
                        Map<String, Object> g = Json.parseObject(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                        @SuppressWarnings("unchecked")
                        List<Object> rows = (List<Object>) g.get("rows");
                        @SuppressWarnings("unchecked")
                        Map<String, Object> clues = (Map<String, Object>) g.get("clues");
                        String name = f.getFileName().toString().replace(".json", "");
                        grids.add(new Grid(name, rows.toArray(new String[0]), clues));
                    }
                }
                pools.put(pd.getFileName().toString(), grids);
            }
        }
    }

    List<Grid> pool(String name) {
        return pools.getOrDefault(name, new ArrayList<>());
    }

    static String poolOfType(int type) {
        return type == 2 ? "pro" : type == 3 ? "premium" : "daily";
    }

    static long idOf(int type, LocalDate date) {
        return type * 100000L + date.toEpochDay();
    }

    /** Date encoded in a daily/pro/premium crossword id, or null for other ids. */
    static LocalDate dateOf(long crossId) {
        long type = crossId / 100000;
        return type >= 1 && type <= 3 ? LocalDate.ofEpochDay(crossId % 100000) : null;
    }

    static int typeOf(long crossId) {
        return (int) (crossId / 100000);
    }

    /** The calendar puzzle of a type (1 daily, 2 pro, 3 premium) for a date. */
    Map<String, Object> calendar(int type, LocalDate date) {
        List<Grid> grids = pool(poolOfType(type));
        if (grids.isEmpty()) {
            return null;
        }
        int n = grids.size();
        int k = (int) Math.floorMod(date.toEpochDay(), 2L * n);
        Grid g = k < n ? grids.get(k) : grids.get(k - n).transposed();
        Map<String, Object> p = build(g);
        p.put("crossword_id", "" + idOf(type, date));
        p.put("type_puzzle", "" + type);
        p.put("date", date.toString());
        return p;
    }

    /** Numbers the grid and returns {"grid":[[{"number":n}..]..],"lines":[..]}. */
    static Map<String, Object> build(Grid g) {
        String[] r = g.rows;
        int h = r.length;
        int w = r[0].length();
        List<Object> grid = new ArrayList<>();
        List<Object> across = new ArrayList<>();
        List<Object> down = new ArrayList<>();
        int num = 0;
        for (int y = 0; y < h; y++) {
            List<Object> row = new ArrayList<>();
            for (int x = 0; x < w; x++) {
                int n = 0;
                if (open(r, x, y)) {
                    String a = (!open(r, x - 1, y) && open(r, x + 1, y)) ? run(r, x, y, 1, 0) : null;
                    String d = (!open(r, x, y - 1) && open(r, x, y + 1)) ? run(r, x, y, 0, 1) : null;
                    if (a != null || d != null) {
                        n = ++num;
                    }
                    if (a != null) {
                        across.add(line(n, "a", a, g));
                    }
                    if (d != null) {
                        down.add(line(n, "d", d, g));
                    }
                }
                row.add(Json.obj("number", n));
            }
            grid.add(row);
        }
        across.addAll(down);
        return Json.obj("grid", grid, "lines", across);
    }

    private static Map<String, Object> line(int n, String dir, String word, Grid g) {
        Object clue = g.clues.get(word);
        return Json.obj("number", n, "letter", dir, "word", word,
                "hint", clue == null ? word.charAt(0) + "..." : clue.toString(), "image", "");
    }

    private static boolean open(String[] r, int x, int y) {
        return y >= 0 && y < r.length && x >= 0 && x < r[y].length() && r[y].charAt(x) != '#';
    }

    private static String run(String[] r, int x, int y, int dx, int dy) {
        StringBuilder b = new StringBuilder();
        while (open(r, x, y)) {
            b.append(r[y].charAt(x));
            x += dx;
            y += dy;
        }
        return b.toString();
    }

    /** A mini crossword for the mini-games level: cells carry "number" and "letter" as text. */
    Map<String, Object> mini(String levelId) {
        List<Grid> grids = pool("mini");
        if (grids.isEmpty()) {
            return null;
        }
        int k = Math.floorMod(levelId.hashCode(), 2 * grids.size());
        Grid g = k < grids.size() ? grids.get(k) : grids.get(k - grids.size()).transposed();
        Map<String, Object> p = build(g);
        @SuppressWarnings("unchecked")
        List<Object> grid = (List<Object>) p.get("grid");
        for (int y = 0; y < grid.size(); y++) {
            @SuppressWarnings("unchecked")
            List<Object> row = (List<Object>) grid.get(y);
            for (int x = 0; x < row.size(); x++) {
                @SuppressWarnings("unchecked")
                Map<String, Object> c = (Map<String, Object>) row.get(x);
                char ch = g.rows[y].charAt(x);
                c.put("number", "" + c.get("number"));
                c.put("letter", ch == '#' ? "" : "" + ch);
            }
        }
        for (Object o : (List<?>) p.get("lines")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> l = (Map<String, Object>) o;
            l.put("number", "" + l.get("number"));
        }
        p.put("level_id", levelId);
        return p;
    }
}
