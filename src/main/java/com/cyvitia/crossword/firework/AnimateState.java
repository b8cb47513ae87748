package com.cyvitia.crossword.firework;

/**
 * States of an animation run: ready to start, running, paused.
 */
enum AnimateState {
	/**
	 * Готов к старту.
	 */
	asReady,

	/**
	 * Идёт анимация.
	 */
	asRunning,

	/**
	 * Анимация приостановлена.
	 */
	asPause
}
