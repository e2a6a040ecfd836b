package br.com.pelrivio.crosswords;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;

public class TelaPrincipal extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The panel outlives any one activity: it is built on the application's context and taken
		// off the parent that an earlier activity gave it.
		PnlImplementacaoTela painel = PnlImplementacaoTela.getInstance(this);
		if (painel.getParent() != null) {
			((ViewGroup) painel.getParent()).removeView(painel);
		}
		setContentView(painel);

		// Abre a primeira fase que ainda não tem pontuação
		SharedPreferences settings = getSharedPreferences("gtlmemorygame", MODE_PRIVATE);
		painel.level = 1;
		while (settings.getInt("" + painel.level, 0) > 0) {
			painel.level++;
		}
		painel.atualizarImplementacaoFase();
	}

	@Override
	protected void onDestroy() {
		// Tira o painel desta tela, para que o painel estático não a mantenha viva
		((ViewGroup) findViewById(android.R.id.content)).removeView(PnlImplementacaoTela.instance);
		super.onDestroy();
	}
}
