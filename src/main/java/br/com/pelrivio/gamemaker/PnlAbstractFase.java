/*
 * Base panel for a level screen on a 480x800 layout: it adds a background container, a progress
 * bar, a score text and an ad banner, and runs a one-second tick on the main looper. Each tick
 * counts a second and passes it to atualizarTempo; once a subclass sets completou, the tick saves
 * the score, plays sound 0, moves to the next level and calls atualizarImplementacaoFase to load
 * it.
 */
package br.com.pelrivio.gamemaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public abstract class PnlAbstractFase extends RelativeLayout implements Runnable {

	public RelativeLayout containerFundo;
	public ProgressBar progressBar;
	public TextView textPontos;
	public AdView adView;
	public SoundManager soundManager;
	public int level;
	public boolean completou;
	int tempo;
	Handler handler;

	public PnlAbstractFase(Context context) {
		super(context);
		containerFundo = new RelativeLayout(context);
		containerFundo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
		addView(containerFundo);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		addView(progressBar);
		textPontos = new TextView(context);
		addView(textPontos);
		adView = new AdView(context);
		addView(adView);
		soundManager = new SoundManager();

		handler = new Handler(Looper.getMainLooper());
		// run reposts itself every time, so the tick lasts as long as the panel.
		handler.postDelayed(this, 1000);
	}

	/**
	 * Runs once a second: counts the level's seconds and, once the level is complete, stores the
	 * seconds it took as its score under the level number and opens the next level.
	 */
	@Override
	public void run() {
		tempo++;
		atualizarTempo(tempo);
		if (completou) {
			SharedPreferences.Editor editor = getContext().getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE).edit();
			// Saved after the increment, so a score is at least 1, which the above-0 test in
			// TelaPrincipal reads as a solved level.
			editor.putInt("" + level, tempo);
			editor.commit();
			soundManager.playSound(0);
			completou = false;
			tempo = 0;
			level++;
			atualizarImplementacaoFase();
		}
		handler.postDelayed(this, 1000);
	}

	public abstract void atualizarImplementacaoFase();

	public abstract void renderizarImplementacaoFase();

	public abstract void atualizarTempo(int tempo);

	public abstract void atualizarAcertos();

	public abstract void habilitarBotoes(boolean habilitar);

	public abstract void drawMoveMultiplayer(String move);
}
