/*
 * Draws a square crossword grid on a Canvas from a private copy of a Letters table, and adds two
 * frame-by-frame effects on top. setScreenWidth must run first to set the geometry and build both
 * text paints. setLettersTable then swaps in a copied table under the same lock that onDraw holds.
 * For each of the LINE_SIZE by LINE_SIZE cells, onDraw paints a rounded top strip, a gradient
 * body, the clue index and the letter. A cell whose animate-old-text is not a space starts a
 * spin-and-scale change from old to new text, driven by mAnimationStep and self-posted redraws.
 * After the cells, onDraw draws bubble, star and light drawables whose phases follow the step held
 * in the application's LettersAppearHelper, and advances that step by one per draw.
 */
package com.cyvitia.crossword.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.AnimatedLetter;
import com.cyvitia.crossword.data.Letters;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.FontCreateHelper;
import com.cyvitia.crossword.helpers.LettersAppearHelper;

import java.util.ArrayList;
import java.util.Random;

public class GameGridViewWithCanvas extends View {

	/**
	 * Grid width from which each cell's size is taken as screenWidth / LINE_SIZE, using integer
	 * division.
	 */
	protected int screenWidth;
	/**
	 * Used in onDraw only to compute the centering offset.
	 */
	protected int screenWidthReal;
	/**
	 * Added to every x coordinate to shift the grid right; it is never added to y.
	 */
	protected int screenPaddX;
	protected Paint mIndexTextPaint;
	protected Paint mTextPaint;
	/**
	 * Indexed [column][row]: onDraw uses the first index for x and the second for y, and reads or
	 * writes it only inside synchronized(this).
	 */
	protected Letters[][] mLettersTable;
	/**
	 * Passed through to every color lookup on Letters.
	 */
	protected boolean isShowWrongSelected = false;
	
	protected Context mContext;
		
	/**
	 * Cells queued by animateText while a text change animates; set back to null when the
	 * animation ends or is reset.
	 */
	protected ArrayList<AnimatedLetter> mAnimatedLetters;
	/**
	 * Number of queued cell animations; while it is above zero, each onDraw advances
	 * mAnimationStep and posts another redraw.
	 */
	private int mAnimationsCount = 0;
	/**
	 * 0 means no text change is running. It advances by two per frame, so the values run 2, 4 …
	 * 120 before the reset at 122.
	 */
	private int mAnimationStep = 0;
	/**
	 * Length of one text change: steps below STEP_COUNT / 2 show the old text shrinking, later
	 * steps show the new text growing, and the whole run turns the letter through 360 degrees.
	 */
	private static final int STEP_COUNT = 120;
	
    /**
     * The drawables below are loaded lazily by getDrawable and reused on every draw, so bounds and
     * alpha set during one use carry over to the next unless they are set again.
     */
    private Drawable drawableBubbles;
    private Drawable drawableBubblesRotated;
    private Drawable drawableStar1;
    private Drawable drawableStar2;
    private Drawable drawableStar3;
    
    private Drawable drawableStarBtn;
    
    private Drawable drawableLight;

	public GameGridViewWithCanvas(Context context) {
		super(context);
		// Makes sure the framework calls onDraw for this view.
		setWillNotDraw(false);
		mContext = context;
	}
	
	public void setIsShowWrongSelected(boolean isShowWrongSelected) {
		this.isShowWrongSelected = isShowWrongSelected;
	}
	
	/**
	 * Stores the grid geometry and rebuilds both paints, so it has to run before any draw that has
	 * a letters table. Both text sizes derive from a unit of (total width − 2 × padding) / 13 / 8,
	 * scaled by TEXT_SCALE. With 1080 and 20 the unit is 1040 / 104 = 10, giving an index size of
	 * 10 × 2 × 23 / 22 ≈ 20.9 and a letter size of 10 × 6 × 52 / 59 ≈ 52.9, before TEXT_SCALE.
	 */
	public void setScreenWidth(int screenWidthTotal, int screenWidthWithPadding, int screenPaddXTotal) {		
		ALog.print("!!! LINE_SIZE setScreenWidth " + CrosswordApplication.LINE_SIZE);
		
		screenWidth = screenWidthWithPadding;  
		screenWidthReal = screenWidthTotal;
		screenPaddX = screenPaddXTotal;
		
		mIndexTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mIndexTextPaint.setTypeface(FontCreateHelper.get(mContext, "Text-Medium"));
        mIndexTextPaint.setTextSize(CrosswordApplication.TEXT_SCALE * ((screenWidthTotal - screenPaddXTotal * 2) / 13f / 8f) * 2f * (float) 23 / 22f);

		// The letter paint is centered on x, so the x positions passed to drawText below are the
		// middle of the glyph; onDraw changes its size and color per cell.
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(CrosswordApplication.TEXT_SCALE * ((screenWidthTotal - screenPaddXTotal * 2) / 13f / 8f) * 6f * (float) 52 / 59f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(FontCreateHelper.get(mContext, "Display-Black"));
	}
	
	/**
	 * Replaces the table with a copy of each cell's fields. The input must have at least one row
	 * and is read as rectangular, using the first row's length for every row; onDraw later reads
	 * LINE_SIZE rows and columns from it. Because cells are copied, edits the view makes, such as
	 * resetting the old text after an animation, stay inside the view.
	 */
	public void setLettersTable(Letters[][] letters) {
		// Same lock as onDraw, so a draw never sees the table while it is being rebuilt.
		synchronized (this) {
			mLettersTable = new Letters[letters.length][letters[0].length];
	
			for (int i = 0; i < letters.length; i++) {
				for (int j = 0; j < letters[0].length; j++) {
					Letters l = letters[i][j];
	
					Letters newLetter = new Letters();
	
					// A null cell becomes a black, unchangeable, unselected placeholder whose real
					// and input texts are a single space, so every slot of the new table holds a
					// cell.
					if (l == null) {
						l = new Letters();
						l.setIsBlackField(true);
						l.setCanBeChanged(false);
						l.setIsSelected(false);
						l.setIsWordBeginningHorizontal(true);
						l.setRealText(" ");
						l.setInputText(" ");
					}
	
					// Null texts are skipped, leaving whatever a fresh Letters holds.
					if (l.getInputText() != null) {
						newLetter.setInputText(l.getInputText());
					}
					if (l.getRealText() != null) {
						newLetter.setRealText(l.getRealText());
					}
					newLetter.setIsBlackField(l.isBlackField());
					newLetter.setIndex(l.getIndex());
					newLetter.setCanBeChanged(l.isCanBeChanged());
					newLetter.setIsSelected(l.isSelected());
					newLetter.setIsStrongSelected(l.isStrongSelected());
					newLetter.setIsGold(l.getIsGold());
					newLetter.setIsGoldHorizontal(l.getIsGoldHorizontal());
					newLetter.setAnimateOldText(l.getAnimateOldText());
					newLetter.setIsSelectionDirectionHorizontal(l.isSelectionDirectionHorizontal());
	
					newLetter.setIsWordBeginningHorizontal(l.isWordBeginningHorizontal());
					newLetter.setIsWordBeginningVertical(l.isWordBeginningVertical());
	
	                mLettersTable[i][j] = newLetter;
				}
			}
		}
	}
	
	/**
	 * Passed to every color and text-color lookup; this view answers false.
	 */
	public boolean isMini() {
		return false;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		synchronized(this) {
		if (mLettersTable != null) {
		try {
			ALog.print("!!! LINE_SIZE DRAW " + CrosswordApplication.LINE_SIZE + " " + screenWidth);
			
			ALog.print("size back canvas onDraw _0 " + CrosswordApplication.LINE_SIZE + " " + mAnimationStep + " " + mAnimationsCount + " " + mAnimatedLetters + " " + CrosswordApplication.getLettersAppearHelper().getAnimationStep());
			
			// When no text change is queued and the helper is idle, clears the local animation
			// state and sets the helper step to -1, so a stale list or step does not carry into
			// this draw.
			if (mAnimationsCount <= 0 && CrosswordApplication.getLettersAppearHelper().getAnimationStep() < 0) {
				mAnimationsCount = 0;
				mAnimationStep = 0;
				mAnimatedLetters = null;
				CrosswordApplication.getLettersAppearHelper().setAnimationStep(-1);
			}
			
			// centers the grid: half of the width left over after dividing it into LINE_SIZE cells
			int offsetY = (screenWidthReal - screenWidthReal / CrosswordApplication.LINE_SIZE * CrosswordApplication.LINE_SIZE) / 2;
			
			ALog.print("back canvas onDraw _1 " + mAnimationStep + " " + mAnimationsCount + " " + mAnimatedLetters + " " + CrosswordApplication.getLettersAppearHelper().getAnimationStep());
			
			// i is the column and j the row: i feeds x and j feeds y.
			for (int i = 0; i < CrosswordApplication.LINE_SIZE; i++) {
				for (int j = 0; j < CrosswordApplication.LINE_SIZE; j++) {
					// A new Paint per cell keeps one cell's shader and color out of the next cell.
					Paint mP = new Paint();
						
					final Letters l = mLettersTable[i][j];
						
					if (l == null)
						continue;
						
					// Draw bubble
					int bgColor = l.getBgColorGradientTop(mContext, isShowWrongSelected, isMini(), false);
					// During the first half of a text change, a cell with old text takes its
					// colors from the old state (last argument true); later steps use the current
					// state.
					if (mAnimationStep > 0 && mAnimationStep < STEP_COUNT / 2) {
						if (!l.getAnimateOldText().equals(" ")) {
							bgColor = l.getBgColorGradientTop(mContext, isShowWrongSelected, isMini(), true);
						}
					}
						
					int diff = getDiff();
						
					mP.clearShadowLayer();
					int bubbleDiff = 0;
					// A value of -1 from the color getter means no top strip. Otherwise the strip
					// is a rounded rect inset by diff on each side, with a corner radius of one
					// sixteenth of the cell. Right and bottom also lose one pixel, so adjacent
					// cells are separated by 2 × diff + 1 pixels. With a cell of 80 and a diff of
					// 2, the rect spans x 2 to 77 of its cell.
					if (bgColor != -1) {
						// Half the corner radius. The gradient body below starts this much lower
						// so the top-color strip shows above it; it stays 0 when the strip is not
						// drawn.
						bubbleDiff = screenWidth / CrosswordApplication.LINE_SIZE / 16 / 2;
						mP.setColor(bgColor);
						RectF rect = new RectF(diff + screenWidth / CrosswordApplication.LINE_SIZE * i + screenPaddX + offsetY, 
												diff + screenWidth / CrosswordApplication.LINE_SIZE * j + offsetY, 
												- diff - 1 + screenWidth / CrosswordApplication.LINE_SIZE * (i + 1) + screenPaddX + offsetY, 
												- diff - 1 + screenWidth / CrosswordApplication.LINE_SIZE * (j + 1) + offsetY);
		                   
						canvas.drawRoundRect(rect,
								screenWidth / CrosswordApplication.LINE_SIZE / 16, 
								screenWidth / CrosswordApplication.LINE_SIZE / 16,
								mP);
					}
						
					bgColor = l.getBgColorGradientBegin(mContext, isShowWrongSelected, isMini(), false);
					// The gradient starts and ends at the same x, so it runs top to bottom. Its y
					// range goes from bubbleDiff below the cell top to one pixel above the cell
					// bottom, measured without offsetY.
					if (bgColor != -1) {
		                LinearGradient gradient = new LinearGradient(1 + screenWidth / CrosswordApplication.LINE_SIZE * i, 
								1 + screenWidth / CrosswordApplication.LINE_SIZE * j + bubbleDiff, 
								1 + screenWidth / CrosswordApplication.LINE_SIZE * i, 
								- 1 + screenWidth / CrosswordApplication.LINE_SIZE * (j + 1),
		                		bgColor,
		                		l.getBgColorGradientEnd(mContext, isShowWrongSelected, isMini(), false), 
		                		Shader.TileMode.CLAMP); // creating gradient
		                
		                // Same old-state swap as the strip color, for the first half of a text
		                // change.
		                if (mAnimationStep > 0 && mAnimationStep < STEP_COUNT / 2) {
	                		if (!l.getAnimateOldText().equals(" ")) {
	        	                gradient = new LinearGradient(1 + screenWidth / CrosswordApplication.LINE_SIZE * i, 
	    								1 + screenWidth / CrosswordApplication.LINE_SIZE * j + bubbleDiff, 
	    								1 + screenWidth / CrosswordApplication.LINE_SIZE * i, 
	    								- 1 + screenWidth / CrosswordApplication.LINE_SIZE * (j + 1),
	    		                		l.getBgColorGradientBegin(mContext, isShowWrongSelected, isMini(), true),
	    		                		l.getBgColorGradientEnd(mContext, isShowWrongSelected, isMini(), true), 
	    		                		Shader.TileMode.CLAMP); // creating gradient
		                		}
		                	}
		               
		                mP.setShader(gradient);
		                // The body rect matches the strip rect except for its top, which drops by
		                // bubbleDiff.
		                RectF rect = new RectF(diff + screenWidth / CrosswordApplication.LINE_SIZE * i + screenPaddX + offsetY, 
												diff + screenWidth / CrosswordApplication.LINE_SIZE * j + bubbleDiff + offsetY, 
												- diff - 1 + screenWidth / CrosswordApplication.LINE_SIZE * (i + 1) + screenPaddX + offsetY, 
												- diff - 1 + screenWidth / CrosswordApplication.LINE_SIZE * (j  + 1) + offsetY);
		                   
			        	canvas.drawRoundRect(rect,
								screenWidth / CrosswordApplication.LINE_SIZE / 16, 
								screenWidth / CrosswordApplication.LINE_SIZE / 16,
								mP); 		                
					}
	                
	                // Draw text
	                final boolean isBlack = l.isBlackField();
	                if (!isBlack) {
	                	// Clue numbers are drawn only when above zero, near the top-left corner,
	                	// with the baseline about a fifth of a cell below the top.
	                	if (l.getIndex() > 0) {
	                		canvas.drawText("" + l.getIndex(), 
	                				2 + diff + screenWidth / CrosswordApplication.LINE_SIZE * i + screenPaddX + offsetY,
	                				3 + diff + screenWidth / CrosswordApplication.LINE_SIZE * j + screenWidth / CrosswordApplication.LINE_SIZE / 5 + offsetY, mIndexTextPaint);
	                	}
	                
	                	// Animated path for a cell with old text, for steps 1 up to STEP_COUNT −
	                	// 2; step 0 and the final steps fall through to the plain draw.
	                	if (mAnimationStep != 0 && mAnimationStep < STEP_COUNT - 1 && !l.getAnimateOldText().equals(" ")) {
	                		// Three degrees per step with STEP_COUNT at 120: step 30 turns the
	                		// letter 90 degrees and step 60 half a turn.
	                		int angle = mAnimationStep * 360 / STEP_COUNT;
	                	
	                		final float textSize = (screenWidth - screenPaddX * 2) / 13f / 8f * 6f * (float) 52 / 59f;
	                	
	                		String inputText = "" + l.getInputText();
	                		int animationStep = mAnimationStep;
	                		// First half: the old text, with a scale counting down as 60 − step,
	                		// so step 2 draws it at 58/60 size and step 58 at 2/60. Second half:
	                		// the new text, with a scale of step − 60, so step 62 gives 2/60 and
	                		// step 118 gives 58/60.
	                		if (animationStep < STEP_COUNT / 2) {
	                			inputText = "" + l.getAnimateOldText();
	                			animationStep = STEP_COUNT / 2 - mAnimationStep;
	                		} else {
	                			animationStep -= STEP_COUNT / 2;
	                		}
	                	
	                		// Linear scale of the full letter size by the local step out of
	                		// STEP_COUNT / 2; TEXT_SCALE is applied on the next line.
	                		float inputSize = textSize * (float) animationStep / (float) (STEP_COUNT / 2);
                	
	                		mTextPaint.setTextSize(CrosswordApplication.TEXT_SCALE * inputSize);
                	
	                		int textColor;
	                		if (mAnimationStep > 0 && mAnimationStep < STEP_COUNT / 2) {
	                			textColor = l.getTextColor(mContext, isShowWrongSelected, isMini(), true);
	                		} else {
	                			textColor = l.getTextColor(mContext, isShowWrongSelected, isMini(), false);
	                		}
	                		mTextPaint.setColor(textColor);

	                		final int startX = offsetY + screenWidth / CrosswordApplication.LINE_SIZE * i + screenWidth / CrosswordApplication.LINE_SIZE / 2 + screenPaddX;
	                		// Ascent is negative, so subtracting half of descent plus ascent moves
	                		// the baseline down until the glyph box is centered on the cell
	                		// center. It is measured after the size change, so it tracks the
	                		// shrinking text.
	                		final int startY = (int) ((float) (screenWidth / CrosswordApplication.LINE_SIZE * j + screenWidth / CrosswordApplication.LINE_SIZE / 2) - ((mTextPaint.descent() + mTextPaint.ascent()) / 2f) + 1f + offsetY);
	                		// Translate, then rotate, so the letter turns about its own centered
	                		// baseline point rather than the canvas origin; restore undoes both
	                		// before the next cell.
	                		canvas.save();
                			canvas.translate(startX, startY);
	                		canvas.rotate(angle);
	                	
                	    	canvas.drawText(inputText, 0, 0, mTextPaint);
	                	
                			canvas.restore();
                		}
	                	else {
	                		// Plain draw at full size with the current-state color.
	                		final float textSize = CrosswordApplication.TEXT_SCALE * ((screenWidth - screenPaddX * 2) / 13f / 8f * 6f * (float) 52 / 59f);	                	
	                		mTextPaint.setTextSize(textSize);
	                	
	                		int textColor = l.getTextColor(mContext, isShowWrongSelected, isMini(), false);
	                		mTextPaint.setColor(textColor);

	                		final int startX = offsetY + screenWidth / CrosswordApplication.LINE_SIZE * i + screenWidth / CrosswordApplication.LINE_SIZE / 2 + screenPaddX;
	                		final int startY = (int) ((float) (screenWidth / CrosswordApplication.LINE_SIZE * j + screenWidth / CrosswordApplication.LINE_SIZE / 2) - ((mTextPaint.descent() + mTextPaint.ascent()) / 2f) + 1f + offsetY);
	                		// The letter is skipped only when no text change is running and the
	                		// old text is an empty string.
	                		if (mAnimationStep != 0 || !l.getAnimateOldText().equals("")) {
	                	    	canvas.drawText("" + l.getInputText(), startX, startY, mTextPaint);
	                		}
	                	}
	                }
	                
	                // With no text change running, a cell whose old text is not a space is queued.
	                // The count this raises makes the end of onDraw start stepping, and every cell
	                // with old text then animates on the same shared step.
	                if (mAnimationStep == 0 && !l.getAnimateOldText().equals(" ")) {	                	
	                	ALog.print("back canvas onDraw 2 " + l.getAnimateOldText() + " " + l.getRealText());
	                    animateText("" + l.getAnimateOldText(), "" + l.getRealText(), i, j);
	                }
	                
	                // From step 118 on, the cell's old text is set to a space, so it is not queued
	                // again once the step returns to 0.
	                if (mAnimationStep >= STEP_COUNT - 2) {
	                	l.setAnimateOldText(" ");
	                }
				}				
			}
			
			// Letter-appear effect, phased by fractions of LETTERS_APPEAR_STEPS (N below); a step
			// of 0 or less draws nothing. With N = 120 as an example, bubbles show on steps 1–29,
			// the button star on 15–79, the moving stars on 30–89, and the light from 60 until the
			// step is reset after reaching N.
			final int animationStep = CrosswordApplication.getLettersAppearHelper().getAnimationStep();
			if (animationStep > 0) {
				Random r = new Random();
				
				// Bubbles at each start cell, two cells square and centered on it: half a cell of
				// diff plus another half cell on each side.
				if (animationStep < CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 4) {
	            	for (int a = 0; a < CrosswordApplication.getLettersAppearHelper().getStartX().length; a++) {
	            		int startX = CrosswordApplication.getLettersAppearHelper().getStartX()[a];
	            		int startY = CrosswordApplication.getLettersAppearHelper().getStartY()[a];
	            				            		
	            		int pX = offsetY + screenWidth / CrosswordApplication.LINE_SIZE * startX + screenWidth / CrosswordApplication.LINE_SIZE / 2 + screenPaddX;
	            		int pY = offsetY + screenWidth / CrosswordApplication.LINE_SIZE * startY + screenWidth / CrosswordApplication.LINE_SIZE / 2;
	            		
	            		int diff = screenWidth / CrosswordApplication.LINE_SIZE / 2;
	            		
	            		Drawable d;
	            		// Even and odd entries switch between the two bubble images on different
	            		// cycles (step mod 30 and step mod 50), giving a flicker.
	            		if (animationStep % 30 < 7 && a%2 == 0 || animationStep % 50 >= 7 && a%2 == 1) { 
	            			d = getDrawable(1);
	            		}
	            		else {
	            			d = getDrawable(2);
	            		}
	            		d.setBounds(pX - diff - screenWidth / CrosswordApplication.LINE_SIZE / 2, 
	            				pY - diff - screenWidth / CrosswordApplication.LINE_SIZE / 2, 
	            				pX + diff + screenWidth / CrosswordApplication.LINE_SIZE / 2,
	            				pY + diff + screenWidth / CrosswordApplication.LINE_SIZE / 2);
	            		
	            		d.draw(canvas);
	            	}
				}
				
				// Button star at the last start cell. It fades in from alpha 0 at N/8 to 255 at N
				// × 12/40, then slides in a straight line to each end cell, arriving at N × 30/45.
				// With N = 120 it fades over steps 15–36 and moves over 36–80, so at step 58 it is
				// halfway, since (58 − 36) / (80 − 36) = 0.5.
				if (animationStep >= CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 8 && animationStep < CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 30 / 45) {					
	            	for (int a = 0; a < CrosswordApplication.getLettersAppearHelper().getEndX().length; a++) {
	            		int startX0 = CrosswordApplication.getLettersAppearHelper().getStartXLast();
	            		int startY0 = CrosswordApplication.getLettersAppearHelper().getStartYLast();
	            		
	            		int startX1 = CrosswordApplication.getLettersAppearHelper().getEndX()[a];
	            		int startY1 = CrosswordApplication.getLettersAppearHelper().getEndY()[a];
	            		
	            		int pX = offsetY + (int) (screenWidth / CrosswordApplication.LINE_SIZE * (float) startX0 + screenWidth / CrosswordApplication.LINE_SIZE / 2 + screenPaddX);
	            		int pY = offsetY + (int) (screenWidth / CrosswordApplication.LINE_SIZE * (float) startY0 + screenWidth / CrosswordApplication.LINE_SIZE / 2);
	            		
	            		if (animationStep >= CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 12 / 40) {
	            			float animationStepPercent = (float) (animationStep - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 12 / 40) / (float) (CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 30 / 45 - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 12 / 40);
		            		
		            		float pX1 = startX0 + (float) (startX1 - startX0) * animationStepPercent;
		            		float pY1 = startY0 + (float) (startY1 - startY0) * animationStepPercent;
		            		
		            		pX = offsetY + (int) (screenWidth / CrosswordApplication.LINE_SIZE * pX1 + screenWidth / CrosswordApplication.LINE_SIZE / 2 + screenPaddX);
		            		pY = offsetY + (int) (screenWidth / CrosswordApplication.LINE_SIZE * pY1 + screenWidth / CrosswordApplication.LINE_SIZE / 2);
	            		}
	            		
	            		// About 2.4 cells across: the cell width × 190 / 79, halved for each side.
	            		int diff = screenWidth / CrosswordApplication.LINE_SIZE * 190 / 79 / 2;
	            		
	            		Drawable d = getDrawable(6);
	            		if (animationStep < CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 12 / 40) {
	            			// Integer alpha: with N = 120, step 25 gives 255 × 10 / 21 = 121.
	            			d.setAlpha(255 * (animationStep - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 8) / (CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 12 / 40 - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 8));
	            		}
	            		else {
	            			d.setAlpha(255);
	            		}
	            		
	            		d.setBounds(pX - diff, 
	            				pY - diff, 
	            				pX + diff,
	            				pY + diff);
	            		
	            		d.draw(canvas);
	            	}
				}
				
				// Three small stars per end cell travel from the last start cell to that end cell
				// over N/2 steps, with percent going from 0 to 1 across [N/4, 3N/4). The second
				// and third stars follow the same path 9 and 18 steps behind, so they appear only
				// after those delays.
				if (animationStep >= CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 4 && 
						animationStep < CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 3 / 4) {
					float percent = (float) (animationStep - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 4) / (float) (CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 2);
					
	            	for (int a = 0; a < CrosswordApplication.getLettersAppearHelper().getEndX().length; a++) {
	            		// stars moving from the last start cell to each end cell
	            		int startX0 = CrosswordApplication.getLettersAppearHelper().getStartXLast();
	            		int startY0 = CrosswordApplication.getLettersAppearHelper().getStartYLast();
	            		
	            		int startX1 = CrosswordApplication.getLettersAppearHelper().getEndX()[a];
	            		int startY1 = CrosswordApplication.getLettersAppearHelper().getEndY()[a];

	            		float pX0 = startX0 + (float) (startX1 - startX0) * percent;
	            		float pY0 = startY0 + (float) (startY1 - startY0) * percent;
	            		
	            		int pX = offsetY + (int) (screenWidth / CrosswordApplication.LINE_SIZE * pX0 + screenWidth / CrosswordApplication.LINE_SIZE / 2 + screenPaddX);
	            		int pY = offsetY + (int) (screenWidth / CrosswordApplication.LINE_SIZE * pY0 + screenWidth / CrosswordApplication.LINE_SIZE / 2);
	            		
	            		// One cell square around the current point.
	            		int diff = screenWidth / CrosswordApplication.LINE_SIZE / 2;
	            		
	            		Drawable d = getDrawable(3);
	            		d.setBounds(pX - diff, 
	            				pY - diff, 
	            				pX + diff,
	            				pY + diff);
	            		
	            		d.draw(canvas);
	            		
	            		// second
	            		if (animationStep >= CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 4 + 9) {
	            			// Same interpolation as the lead star, with the step shifted back by
	            			// 9.
	            			float pX2 = startX0 + (float) (startX1 - startX0) * (float) (animationStep - 9 - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 4) / (float) (CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 2);
		            		float pY2 = startY0 + (float) (startY1 - startY0) * (float) (animationStep - 9 - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 4) / (float) (CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 2);
		            		
		            		int pX2a = offsetY + (int) (screenWidth / CrosswordApplication.LINE_SIZE * pX2 + screenWidth / CrosswordApplication.LINE_SIZE / 2 + screenPaddX);
		            		int pY2a = offsetY + (int) (screenWidth / CrosswordApplication.LINE_SIZE * pY2 + screenWidth / CrosswordApplication.LINE_SIZE / 2);
		            		
		            		int diff2 = screenWidth / CrosswordApplication.LINE_SIZE / 2;		            		
		            		Drawable d2 = getDrawable(4);
		            		d2.setBounds(pX2a - diff2, 
		            				pY2a - diff2, 
		            				pX2a + diff2,
		            				pY2a + diff2);
		            		
		            		d2.draw(canvas);
	            		}
	            		
	            		if (animationStep >= CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 4 + 18) {
	            			// Same interpolation again, shifted back by 18 steps.
	            			float pX2 = startX0 + (float) (startX1 - startX0) * (float) (animationStep - 18 - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 4) / (float) (CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 2);
		            		float pY2 = startY0 + (float) (startY1 - startY0) * (float) (animationStep - 18 - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 4) / (float) (CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS / 2);
		            		
		            		int pX2a = offsetY + (int) (screenWidth / CrosswordApplication.LINE_SIZE * pX2 + screenWidth / CrosswordApplication.LINE_SIZE / 2 + screenPaddX);
		            		int pY2a = offsetY + (int) (screenWidth / CrosswordApplication.LINE_SIZE * pY2 + screenWidth / CrosswordApplication.LINE_SIZE / 2);
		            		
		            		int diff2 = screenWidth / CrosswordApplication.LINE_SIZE / 2;		            		
		            		Drawable d2 = getDrawable(5);
		            		d2.setBounds(pX2a - diff2, 
		            				pY2a - diff2, 
		            				pX2a + diff2,
		            				pY2a + diff2);
		            		
		            		d2.draw(canvas);
	            		}
	            	}
				
				}
				
				// Light glow over each end cell, 8/3 of a cell on a side (diff is 4/3 of a cell).
				// Alpha rises from 10 at N/2 to 255 at 3N/4, then falls along a line that would
				// return to 10 at 5N/4. With N = 120 it peaks at step 90 and is 10 + 245 × 30 / 60
				// = 132 at step 120.
				if (animationStep >= CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 20 / 40 && animationStep < CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 7 / 6) {					
	            	for (int a = 0; a < CrosswordApplication.getLettersAppearHelper().getEndX().length; a++) {
	            		int pX1 = CrosswordApplication.getLettersAppearHelper().getEndX()[a];
	            		int pY1 = CrosswordApplication.getLettersAppearHelper().getEndY()[a];
	            		
	            		int pX = offsetY + screenWidth / CrosswordApplication.LINE_SIZE * pX1 + screenWidth / CrosswordApplication.LINE_SIZE / 2 + screenPaddX;
	            		int pY = offsetY + screenWidth / CrosswordApplication.LINE_SIZE * pY1 + screenWidth / CrosswordApplication.LINE_SIZE / 2;
	            		
	            		int diff = screenWidth * 4 / 3 / CrosswordApplication.LINE_SIZE;
	            		
	            		Drawable d = getDrawable(7);
	            		if (animationStep < CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 30 / 40) {
	            			d.setAlpha(10 + 245 * (animationStep - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 20 / 40) / (CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 30 / 40 - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 20 / 40));
	            		}
	            		else {
	            			d.setAlpha(10 + 245 * (CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 5 / 4 - animationStep) / (CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 5 / 4 - CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS * 30 / 40));
	            		}
	            		
	            		d.setBounds(pX - diff, 
	            				pY - diff, 
	            				pX + diff,
	            				pY + diff);
	            		
	            		d.draw(canvas);
	            	}
				}
				
				// Advances by one per draw, or marks the effect finished with -1 once N is
				// reached; the frame at step N itself is still drawn.
				if (animationStep >= CrosswordApplication.getLettersAppearHelper().LETTERS_APPEAR_STEPS) {
					CrosswordApplication.getLettersAppearHelper().setAnimationStep(-1);
				}
				else {
					CrosswordApplication.getLettersAppearHelper().setAnimationStep(animationStep + 1);
				}
			}
			
		} catch (Exception e) {
			
		}
		}
		}
		
		// Runs after the lock is released. Each frame moves the step by two (a pre-increment plus
		// an increment), and the pre-increment test holds for any step from 0 up. Past STEP_COUNT
		// the local animation state is cleared; otherwise postInvalidate requests the next frame,
		// which keeps the text change running with no outside calls.
		if (mAnimationsCount > 0) {
			if (++mAnimationStep > 0) {
				mAnimationStep++;				
				animateAll();
				if (mAnimationStep > STEP_COUNT) {
					mAnimationsCount = 0;
					mAnimationStep = 0;
					mAnimatedLetters = null;
				}
				else {
					postInvalidate();
				}
			}
		}
	}
	
	/**
	 * Returns a cached drawable for each id from 1 to 7, loading it from resources on first use;
	 * any other id loads a fresh light drawable on every call without caching it. Callers share
	 * the cached instances, so each sets bounds, and alpha where it uses it, before drawing.
	 */
	private Drawable getDrawable(int id) {
		switch (id) {
		case 1:
			if (drawableBubbles == null) {
				drawableBubbles = this.getResources().getDrawable(R.drawable.bubbles_2);
			}
			return drawableBubbles;
		case 2:
			if (drawableBubblesRotated == null) {
				drawableBubblesRotated = this.getResources().getDrawable(R.drawable.bubbles);
			}
			return drawableBubblesRotated;
		case 3:
			if (drawableStar1 == null) {
				drawableStar1 = this.getResources().getDrawable(R.drawable.star_small_1);
			}
			return drawableStar1;
		case 4:
			if (drawableStar2 == null) {
				drawableStar2 = this.getResources().getDrawable(R.drawable.star_small_5);
			}
			return drawableStar2;
		case 5:
			if (drawableStar3 == null) {
				drawableStar3 = this.getResources().getDrawable(R.drawable.star_small_4);
			}
			return drawableStar3;
		case 6:
			if (drawableStarBtn == null) {
				drawableStarBtn = this.getResources().getDrawable(R.drawable.star_small_btn);
			}
			return drawableStarBtn;
		case 7:
			if (drawableLight == null) {
				drawableLight = this.getResources().getDrawable(R.drawable.bubbles_light);
			}
			return drawableLight;
		default:
			return this.getResources().getDrawable(R.drawable.bubbles_light);
		}
	}
	
	private void animateAll() {
		
	}
	
	/**
	 * Records one cell whose text changes from indexOld to newText and raises the count that makes
	 * onDraw keep stepping; the list is created on first use.
	 */
	private void animateText(final String indexOld, final String newText, int i, int j) {
		mAnimationsCount++;
		
		if (mAnimatedLetters == null) {
			mAnimatedLetters = new ArrayList<AnimatedLetter>();
		}
		
		mAnimatedLetters.add(new AnimatedLetter(i, j, indexOld, newText));
	}
	
	/**
	 * Inset in pixels for each cell's shapes and index text: 1, or 2 once the grid width reaches
	 * 800.
	 */
	protected int getDiff() {
		int diff = 1;
		if (screenWidth >= 800) {
			diff = 2;
		}
		return diff;
	}
}
