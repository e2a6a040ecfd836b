/*
 * Maps caller-chosen indexes to samples in a SoundPool of up to four streams; initSounds must run
 * first, since addSound and playSound use the pool, context and map it creates.
 */
package br.com.pelrivio.gamemaker;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundManager {

	public SoundPool soundPool;
	Context context;
	SparseIntArray sons;

	public void initSounds(Context context) {
		this.context = context;
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		sons = new SparseIntArray();
	}

	public void addSound(int index, int resId) {
		sons.put(index, soundPool.load(context, resId, 1));
	}

	public void playSound(int index) {
		soundPool.play(sons.get(index), 1, 1, 1, 0, 1f);
	}
}
