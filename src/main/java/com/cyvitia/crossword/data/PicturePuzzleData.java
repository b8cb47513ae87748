package com.cyvitia.crossword.data;

import java.util.ArrayList;

/**
 * A picture puzzle level from the server: level id, the picture in three sizes, grid size, grid
 * cells and word lines. Only built and handed to CallbackWithPicturePuzzleData.
 */
public class PicturePuzzleData {
    String levelId, image, image480, image720;
    int sizeX, sizeY;
    ArrayList<PicturePuzzleDataGrid> grid;
    ArrayList<PicturePuzzleDataLines> lines;

    public PicturePuzzleData(String levelId, String image, String image480, String image720, int sizeX, int sizeY, ArrayList<PicturePuzzleDataGrid> grid, ArrayList<PicturePuzzleDataLines> lines) {
        this.levelId = levelId;
        this.image = image;
        this.image480 = image480;
        this.image720 = image720;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.grid = grid;
        this.lines = lines;
    }
}
