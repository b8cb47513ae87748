package com.cyvitia.crossword.data;

import java.util.ArrayList;

/**
 * A mini crossword level as parsed by Utils.parseMiniCross: level id, grid size, the grid cells
 * flattened row by row and the word lines.
 */
public class MiniCrossData {
    private String localId;
    private int sizeX;
    private int sizeY;
    private ArrayList<MiniCrossDataGrid> grid;
    private ArrayList<MiniCrossDataLines> lines;

    public MiniCrossData(String localId, int sizeX, int sizeY, ArrayList<MiniCrossDataGrid> grid, ArrayList<MiniCrossDataLines> lines) {
        this.localId = localId;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.grid = grid;
        this.lines = lines;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public ArrayList<MiniCrossDataGrid> getGrid() {
        return grid;
    }

    public ArrayList<MiniCrossDataLines> getLines() {
        return lines;
    }
}
