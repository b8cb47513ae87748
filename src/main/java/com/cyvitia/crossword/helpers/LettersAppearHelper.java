/*
 * Holds letter-appear animation state in static fields shared by the whole process: start and end
 * coordinate arrays, a last start point and the current step. The setters store the given array
 * references directly, so the caller and the helper share those arrays, and later changes by
 * either side are visible to both.
 */
package com.cyvitia.crossword.helpers;

public class LettersAppearHelper {
	private static int startXLast;
	private static int startYLast;
	private static int[] startX;
	private static int[] startY;
	private static int[] endX;
	private static int[] endY;
	/**
	 * It is public and non-final, so any code may reassign it at runtime.
	 */
	public static int LETTERS_APPEAR_STEPS = 50;
	public static int getStartXLast() {
		return startXLast;
	}
	public static void setStartXLast(int startXLast) {
		LettersAppearHelper.startXLast = startXLast;
	}
	public static int getStartYLast() {
		return startYLast;
	}
	public static void setStartYLast(int startYLast) {
		LettersAppearHelper.startYLast = startYLast;
	}
	public static int[] getStartX() {
		return startX;
	}
	public static void setStartX(int[] startX) {
		LettersAppearHelper.startX = startX;
	}
	public static int[] getStartY() {
		return startY;
	}
	public static void setStartY(int[] startY) {
		LettersAppearHelper.startY = startY;
	}
	public static int[] getEndX() {
		return endX;
	}
	public static void setEndX(int[] endX) {
		LettersAppearHelper.endX = endX;
	}
	public static int[] getEndY() {
		return endY;
	}
	public static void setEndY(int[] endY) {
		LettersAppearHelper.endY = endY;
	}
	public static int getAnimationStep() {
		return animationStep;
	}
	public static void setAnimationStep(int animationStep) {
		LettersAppearHelper.animationStep = animationStep;
	}
	private static int animationStep;
}
