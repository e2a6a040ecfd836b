/*
 * Runs a crossword screen as a single shared panel. renderizarCacaPalavras gets a letter matrix
 * and word list from ControleMatriz, then builds the grid cells, the clue flipper and an on-screen
 * keyboard. It restores typed letters saved in SharedPreferences. Tapping a cell picks a word
 * through it and highlights it with destacarPerguntaSelecionada. A key writes into the cursor
 * cell, colours it by comparing with the unaccented answer letter, moves the cursor along the word
 * and calls verificaMatrizCompleta, which saves the grid and sets completou when every open cell
 * matches. The cursor (iSelect, jselect), perguntaSelecionada and direcaoPreferencIsLinha are
 * shared by all handlers, and renderizarCacaPalavras must run before any of them.
 */
package br.com.pelrivio.crosswords;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import br.com.pelrivio.gamemaker.LayoutUtils;
import br.com.pelrivio.gamemaker.PnlAbstractFase;

import java.util.ArrayList;
import java.util.List;

public class PnlImplementacaoTela extends PnlAbstractFase {

	int x = 0;
	/**
	 * Holds the one panel created by getInstance.
	 */
	static PnlImplementacaoTela instance;
	ControleMatriz controleMatrizPalavras;
	/**
	 * Grid cells indexed [row][column]; renderizarCacaPalavras replaces this array with one sized
	 * for the level.
	 */
	TextView[][] botoesLetras;
	/**
	 * Answer letters for the current puzzle; '*' and '%' mark blocked cells.
	 */
	char[][] matrizLetras;
	String[][] letrasDisponiveis;
	RelativeLayout pnlBotoes, pnlAcertos, viewSobreposta, pnlTeclado;
	/**
	 * Cursor row and column; -1 means nothing is selected, and keyboard keys then do nothing.
	 */
	int iSelect, jselect;
	List<PerguntaJogo> palavrasSorteadas;
	List<String> palavrasAcertadas;
	PerguntaJogo perguntaSelecionada;
	PerguntaJogo ultimaPerguntaSelecionada;
	ViewFlipper viewFlipper;
	/**
	 * Settles which word a tapped cell selects when it lies in both an across word (direcao 1) and
	 * a down word (direcao 2).
	 */
	boolean direcaoPreferencIsLinha;

	private PnlImplementacaoTela(Context context) {
		super(context);
		botoesLetras = new TextView[10][10];
		palavrasAcertadas = new ArrayList<>();
		controleMatrizPalavras = new ControleMatriz(1);
		letrasDisponiveis = new String[][]{
			{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
			{"A", "S", "D", "F", "G", "H", "J", "K", "L"},
			{"Z", "X", "C", "V", "B", "N", "M"}
		};

		viewSobreposta = new RelativeLayout(getContext());
		iSelect = -1;
		jselect = -1;
		direcaoPreferencIsLinha = true;
		soundManager.initSounds(context);
		soundManager.addSound(0, R.raw.som1);

		pnlBotoes = new RelativeLayout(getContext());
		// The grid panel is 480 wide, which fits 10 cells of 48 or 12 cells of 40 exactly.
		pnlBotoes.setLayoutParams(LayoutUtils.getRelativeLayout(480, 630, 0, 70));
		pnlBotoes.setBackgroundColor(Color.rgb(156, 156, 156));
		containerFundo.addView(pnlBotoes);

		progressBar.setLayoutParams(LayoutUtils.getRelativeLayout(160, 20, 280, 10));

		textPontos.setLayoutParams(LayoutUtils.getRelativeLayout(75, 24, 90, 10));
		textPontos.setTextColor(Color.YELLOW);

		removeView(progressBar);
		removeView(textPontos);

		addView(textPontos);

		pnlAcertos = new RelativeLayout(getContext());
		pnlAcertos.setLayoutParams(LayoutUtils.getRelativeLayout(480, 60, 0, 650));
		containerFundo.addView(pnlAcertos);

		ImageView imgtopo = new ImageView(context);
		imgtopo.setBackgroundResource(R.drawable.fundopergunta);

		imgtopo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 69, 0, 0));
		addView(imgtopo);

		viewFlipper = new ViewFlipper(getContext());
		viewFlipper.refreshDrawableState();
		viewFlipper.setLayoutParams(LayoutUtils.getRelativeLayout(470, 69, 5, 0));
		addView(viewFlipper);

		// Configurando as animações
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				android.R.anim.fade_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				android.R.anim.fade_out));

		removeView(textPontos);

		adView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, 700));

		// Uses the same rectangle as pnlBotoes and is added after it, so it is drawn over the
		// grid.
		viewSobreposta.setLayoutParams(LayoutUtils.getRelativeLayout(480, 630, 0, 70));
		containerFundo.addView(viewSobreposta);

		pnlTeclado = new RelativeLayout(getContext());
		pnlTeclado.setLayoutParams(LayoutUtils.getRelativeLayout(480, 160, 0, 546));
		pnlTeclado.setBackgroundColor(Color.BLACK);
		addView(pnlTeclado);

	}

	/**
	 * The panel is built on the application's context, which outlives every screen; later calls
	 * return the same panel.
	 */
	public static PnlImplementacaoTela getInstance(Context context) {
		if (instance == null) {
			instance = new PnlImplementacaoTela(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Repaints the previous word's cells with the plain background, paints the new word's cells,
	 * marks the cursor cell and shows the matching clue. Each cell index that falls outside the
	 * grid throws inside its own try, so that cell is skipped and the loop goes on.
	 */
	public void destacarPerguntaSelecionada(PerguntaJogo pergunta) {
		ultimaPerguntaSelecionada = perguntaSelecionada;
		perguntaSelecionada = pergunta;

		if (ultimaPerguntaSelecionada != null) {
			if (ultimaPerguntaSelecionada.direcao == 1) {
				int linhaStart = ultimaPerguntaSelecionada.linhaStart;
				int colunaStart = ultimaPerguntaSelecionada.colunaStart;

				for (int i = 0; i < ultimaPerguntaSelecionada.getRespostaCerta().length(); i++) {
					try {
						this.botoesLetras[linhaStart][colunaStart + i].setBackgroundResource(R.drawable.bgdown);
					} catch (Exception e) {

					}
				}
			}

			if (ultimaPerguntaSelecionada.direcao == 2) {
				int linhaStart = ultimaPerguntaSelecionada.linhaStart;
				int colunaStart = ultimaPerguntaSelecionada.colunaStart;

				for (int i = 0; i < ultimaPerguntaSelecionada.getRespostaCerta().length(); i++) {
					try {
						this.botoesLetras[linhaStart + i][colunaStart].setBackgroundResource(R.drawable.bgdown);
					} catch (Exception e) {

					}
				}
			}
		}

		// Only direcao 1 counts as a row; any other direction gets the column cursor style.
		boolean isLinha = false;
		if (pergunta.direcao == 1) {
			int linhaStart = pergunta.linhaStart;
			int colunaStart = pergunta.colunaStart;

			for (int i = 0; i < pergunta.getRespostaCerta().length(); i++) {
				try {
					this.botoesLetras[linhaStart][colunaStart + i].setBackgroundResource(R.drawable.bgfundolinha);
				} catch (Exception e) {

				}
			}
			isLinha = true;
		}

		if (pergunta.direcao == 2) {
			int linhaStart = pergunta.linhaStart;
			int colunaStart = pergunta.colunaStart;

			for (int i = 0; i < pergunta.getRespostaCerta().length(); i++) {
				try {
					this.botoesLetras[linhaStart + i][colunaStart].setBackgroundResource(R.drawable.bgfundocoluna);
				} catch (Exception e) {

				}
			}
		}

		if (isLinha) {
			// Needs a valid cursor, so iSelect and jselect must be set before this is called.
			botoesLetras[iSelect][jselect].setBackgroundResource(R.drawable.bgcursorlinha);
		} else {
			botoesLetras[iSelect][jselect].setBackgroundResource(R.drawable.bgcursorcoluna);
		}

		// Clue views were added to the flipper in palavrasSorteadas order, so the word's list
		// index is also its clue's child index.
		int idSelecionada = palavrasSorteadas.indexOf(perguntaSelecionada);

		if (viewFlipper.getDisplayedChild() != idSelecionada) {
			viewFlipper.setDisplayedChild(idSelecionada);
		}

	}

	@Override
	public void atualizarImplementacaoFase() {
		renderizarImplementacaoFase();
	}

	@Override
	public void habilitarBotoes(boolean habilitar
	) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Rebuilds every view of the puzzle for the current level and places the cursor on the first
	 * word.
	 */
	public void renderizarCacaPalavras() {
		matrizLetras = null;

		// Calls montarMatriz again as long as it returns null, so this blocks until a matrix is
		// produced.
		while (matrizLetras == null) {
			matrizLetras = controleMatrizPalavras.montarMatriz(level);
		}

		palavrasSorteadas = controleMatrizPalavras.palavrasInseridas;
		palavrasAcertadas.clear();
		perguntaSelecionada = null;
		pnlBotoes.removeAllViews();
		viewFlipper.removeAllViews();
		viewSobreposta.removeAllViews();
		pnlTeclado.removeAllViews();

		//TEXTOS DAS PERGUNTAS
		int numPergunta = 1;
		for (PerguntaJogo pergunta : palavrasSorteadas) {
			TextView textPergunta = new TextView(getContext());
			// A 5-letter answer to the third word shows as "3. <clue> (5)".
			textPergunta.setText("" + numPergunta + ". " + pergunta.getTexto() + " (" + pergunta.getRespostaCerta().length() + ")");
			textPergunta.setTextSize(12);
			textPergunta.setTypeface(Typeface.DEFAULT_BOLD);
			textPergunta.setTextColor(Color.WHITE);
			textPergunta.setGravity(Gravity.CENTER);
			textPergunta.setLayoutParams(LayoutUtils.getRelativeLayout(470, 69, 0, 0));
			viewFlipper.addView(textPergunta);
			numPergunta++;
		}

		//SAVED PROGRESS
		SharedPreferences settings = getContext().getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE);
		// Progress is stored per level under "savedProgress" plus the level, and the score under
		// the level number alone.
		String savedProgress = settings.getString("savedProgress" + level, null);
		char[] charSavedProgress = new char[0];
		if (savedProgress != null) {
			charSavedProgress = savedProgress.toCharArray();
		}

		// A positive score means the level was solved before, so answers are shown when no
		// progress is saved.
		int scoreFase = settings.getInt("" + level, 0);

		//TAMANHO DO TABULEIRO DE ACORDO COM O NIVEL
		int buttonSize = 48;
		// Levels 1–63 and 127–189 use a 10x10 grid of 48 px cells, and 64–126 and 190–252 use
		// 12x12 at 40 px. Higher levels keep 48 px and the array already held.
		if (level <= 63) {
			buttonSize = 48;
			botoesLetras = new TextView[10][10];
		} else if (level <= 126) {
			buttonSize = 40;
			botoesLetras = new TextView[12][12];
		} else if (level <= 189) {
			buttonSize = 48;
			botoesLetras = new TextView[10][10];
		} else if (level <= 252) {
			buttonSize = 40;
			botoesLetras = new TextView[12][12];
		}

		// Counts every cell row by row, blocked ones included, so it indexes the saved string that
		// verificaMatrizCompleta writes in the same order.
		int cont = 0;

		for (int i = 0; i < matrizLetras.length; i++) {
			char[] linhaLetras = matrizLetras[i];
			for (int j = 0; j < linhaLetras.length; j++) {
				final char letra = linhaLetras[j];

				final TextView button = new TextView(getContext());
				button.setBackgroundResource(R.drawable.bgpreto);

				//POSIÇÕES INVALIDAS
				if (letra == '*' || letra == '%') {
					button.setText("*");
					button.setBackgroundResource(R.drawable.bgpreto);
					button.setEnabled(false);
					button.setTextColor(Color.BLACK);
				} else {
					button.setBackgroundResource(R.drawable.bgdown);
					if (savedProgress != null) {
						// Restored letters are shown in black, so the cursor-advance loops treat
						// them as correct.
						button.setText("" + charSavedProgress[cont]);
					} else {
						if (scoreFase > 0) {
							button.setText("" + letra);
						} else {
							button.setText(" ");
						}
					}
					button.setTextSize(14);
					button.setTypeface(Typeface.DEFAULT_BOLD);
					button.setTextColor(Color.BLACK);
				}

				button.setGravity(Gravity.CENTER);
				button.setLayoutParams(LayoutUtils.getRelativeLayout(buttonSize, buttonSize, j * buttonSize, i * buttonSize));
				pnlBotoes.addView(button);

				//desenhar número da pergunta
				int contNumPergunta = 1;
				for (PerguntaJogo pergunta : palavrasSorteadas) {
					if (pergunta.linhaStart == i && pergunta.colunaStart == j) {
						TextView textNumPergunta = new TextView(getContext());
						textNumPergunta.setText(" " + contNumPergunta);
						textNumPergunta.setTextSize(9);
						textNumPergunta.setTypeface(Typeface.DEFAULT_BOLD);
						textNumPergunta.setTextColor(Color.BLACK);
						textNumPergunta.setGravity(Gravity.LEFT);

						if (pergunta.direcao == 1) {
							textNumPergunta.setLayoutParams(LayoutUtils.getRelativeLayout(24, 20, j * buttonSize, i * buttonSize));
						} else {
							textNumPergunta.setLayoutParams(LayoutUtils.getRelativeLayout(24, 20, j * buttonSize, (i * buttonSize) + 22));
						}

						pnlBotoes.addView(textNumPergunta);
					}
					contNumPergunta++;
				}

				botoesLetras[i][j] = button;
				final int finalI = i;
				final int finalJ = j;

				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int ultIselect = iSelect;
						int ultJselect = jselect;

						iSelect = finalI;
						jselect = finalJ;

						// Clicar de novo na mesma casa alterna a direção preferida
						if (ultIselect == iSelect && ultJselect == jselect) {
							direcaoPreferencIsLinha = !direcaoPreferencIsLinha;
						}

						boolean jaEncontrou = false;

						// The first word through the cell is always selected. A later match
						// replaces it only if its direction matches the preference. For a cell in
						// across word A (listed first) and down word B, A stays when the
						// preference is row, and B takes over when it is column.
						if (button.isEnabled()) {
							for (PerguntaJogo pergunta : palavrasSorteadas) {
								if (pergunta.direcao == 1) {
									int linhaStart = pergunta.linhaStart;
									int colunaStart = pergunta.colunaStart;
									int colunaFim = colunaStart + pergunta.getRespostaCerta().length() - 1;

									if (iSelect == linhaStart && jselect >= colunaStart && jselect <= colunaFim) {
										if (jaEncontrou == false) {
											jaEncontrou = true;
											destacarPerguntaSelecionada(pergunta);
										} else {
											if (direcaoPreferencIsLinha == true) {
												destacarPerguntaSelecionada(pergunta);
											}
										}
									}
								}

								if (pergunta.direcao == 2) {
									int linhaStart = pergunta.linhaStart;
									int colunaStart = pergunta.colunaStart;
									int linhaFim = linhaStart + pergunta.getRespostaCerta().length() - 1;

									if (jselect == colunaStart && iSelect >= linhaStart && iSelect <= linhaFim) {
										if (jaEncontrou == false) {
											jaEncontrou = true;
											destacarPerguntaSelecionada(pergunta);
										} else {
											if (direcaoPreferencIsLinha == false) {
												destacarPerguntaSelecionada(pergunta);
											}
										}
									}
								}
							}
						}
					}
				});
				cont++;
			}

		}

		// Keys are 48 px apart and rows 54 px apart. Rows 2 and 3 are shifted by 30 and 60 px, so
		// 'Z' sits at x 60 and 'M' at 6*48+60 = 348.
		for (int i = 0; i < letrasDisponiveis.length; i++) {
			String[] linhaTeclas = letrasDisponiveis[i];
			for (int j = 0; j < linhaTeclas.length; j++) {
				String letra = linhaTeclas[j];

				final TextView button = new TextView(getContext());
				button.setText(letra);
				button.setTextSize(18);
				button.setTypeface(Typeface.DEFAULT_BOLD);
				button.setTextColor(Color.WHITE);

				ImageView fundo = new ImageView(getContext());
				fundo.setBackgroundResource(R.drawable.bgtecla);

				button.setGravity(Gravity.CENTER);
				if (i == 0) {
					button.setLayoutParams(LayoutUtils.getRelativeLayout(44, 52, j * 48, i * 54));
					fundo.setLayoutParams(LayoutUtils.getRelativeLayout(44, 52, j * 48, i * 54));
				} else if (i == 1) {
					button.setLayoutParams(LayoutUtils.getRelativeLayout(44, 52, (j * 48) + 30, i * 54));
					fundo.setLayoutParams(LayoutUtils.getRelativeLayout(44, 52, (j * 48) + 30, i * 54));
				} else {
					button.setLayoutParams(LayoutUtils.getRelativeLayout(44, 52, (j * 48) + 60, i * 54));
					fundo.setLayoutParams(LayoutUtils.getRelativeLayout(44, 52, (j * 48) + 60, i * 54));
				}

				pnlTeclado.addView(fundo);
				pnlTeclado.addView(button);

				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (iSelect != -1) {
							String digitado = button.getText().toString();
							// Accented answer letters are reduced to plain capitals so they can
							// match a key.
							String letra = matrizLetras[iSelect][jselect] + "";

							// Remove acentos para comparar com a tecla digitada
							letra = letra.toUpperCase();
							letra = letra.replace('Ã','A');
							letra = letra.replace('Õ','O');
							letra = letra.replace('Á','A');
							letra = letra.replace('É','E');
							letra = letra.replace('Í','I');
							letra = letra.replace('Ú','U');
							letra = letra.replace('À','A');
							letra = letra.replace('Â','A');
							letra = letra.replace('Ê','E');
							letra = letra.replace('È','E');
							letra = letra.replace('Ô','O');
							letra = letra.replace('Ü','U');
							letra = letra.replace('Ç','C');
							letra = letra.replace('Ó','O');

							// A wrong key stays visible in red. A right key shows the answer
							// letter itself, accent included, in black.
							if (!digitado.equals(letra)) {
								botoesLetras[iSelect][jselect].setText(digitado);
								botoesLetras[iSelect][jselect].setTextColor(Color.RED);
							} else {
								botoesLetras[iSelect][jselect].setTextColor(Color.BLACK);
								botoesLetras[iSelect][jselect].setText(matrizLetras[iSelect][jselect] + "");

							}

							//Mover cursor para a próxima caixa de acordo com a pergunta selecionada
							int direcao = perguntaSelecionada.direcao;
							if (direcao == 1) {
								direcaoPreferencIsLinha = true;
								int colunaStart = perguntaSelecionada.colunaStart;
								int colunaFim = colunaStart + perguntaSelecionada.getRespostaCerta().length() - 1;

								// Moves past cells that are filled in black and stops on a blank
								// or red cell or the word's last cell. For a word in columns 2–6,
								// a correct entry at 3 with 4 already correct and 5 blank leaves
								// the cursor on 5.
								while ((!botoesLetras[iSelect][jselect].getText().toString().trim().equals("")
										&& botoesLetras[iSelect][jselect].getTextColors().getDefaultColor() == Color.BLACK)
										&& jselect < colunaFim) {
									jselect++;
								}

							}

							if (direcao == 2) {
								direcaoPreferencIsLinha = false;
								int linhaStart = perguntaSelecionada.linhaStart;
								int linhaFim = linhaStart + perguntaSelecionada.getRespostaCerta().length() - 1;

								while ((!botoesLetras[iSelect][jselect].getText().toString().trim().equals("")
										&& botoesLetras[iSelect][jselect].getTextColors().getDefaultColor() == Color.BLACK)
										&& iSelect < linhaFim) {
									iSelect++;
								}

							}

							destacarPerguntaSelecionada(perguntaSelecionada);
							// Saves the grid and checks for a finished puzzle after every key
							// press.
							verificaMatrizCompleta();

						}

					}

				});
			}
		}

		//BOTÃO DE APAGAR
		ImageView button = new ImageView(getContext());
		button.setBackgroundResource(R.drawable.btn_back);

		button.setLayoutParams(LayoutUtils.getRelativeLayout(78, 52, 400, 108));

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (iSelect != -1) {
					// Clears the cursor cell. The cursor then steps back one cell but never before
					// the word's first cell.
					botoesLetras[iSelect][jselect].setText(" ");
				}

				//Mover cursor para a casa anterior de acordo com a pergunta selecionada
				int direcao = perguntaSelecionada.direcao;
				if (direcao == 1) {
					direcaoPreferencIsLinha = true;
					int colunaStart = perguntaSelecionada.colunaStart;
					if (colunaStart < jselect) jselect--;
				}

				if (direcao == 2) {
					direcaoPreferencIsLinha = false;
					int linhaStart = perguntaSelecionada.linhaStart;
					if (linhaStart < iSelect) iSelect--;
				}

				destacarPerguntaSelecionada(perguntaSelecionada);

			}
		});

		pnlTeclado.addView(button);
		//FIM BOTÃO APAGAR

		PerguntaJogo perguntaJogo = palavrasSorteadas.get(0);
		iSelect = perguntaJogo.linhaStart;
		jselect = perguntaJogo.colunaStart;
		destacarPerguntaSelecionada(perguntaJogo);
	}

	public void atualizarAcertos() {

	}

	@Override
	public void renderizarImplementacaoFase() {
		// Clears the panels; renderizarCacaPalavras clears them again before rebuilding.
		pnlBotoes.removeAllViews();
		pnlTeclado.removeAllViews();
		pnlAcertos.removeAllViews();
		pnlTeclado.removeAllViews();
		renderizarCacaPalavras();
	}

	@Override
	public void atualizarTempo(int tempo) {

	}

	/**
	 * Writes one character per cell in row order. A letter cell keeps its text only if the first
	 * character equals the answer letter exactly, otherwise it is saved as a blank and counts as
	 * an error. Red wrong letters are therefore dropped on reload. Blocked cells keep their "*".
	 */
	public void verificaMatrizCompleta() {

		SharedPreferences settings = getContext().getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE);
		String savedProgress = "";
		boolean encontrouErro = false;
		for (int i = 0; i < botoesLetras.length; i++) {
			TextView[] linha = botoesLetras[i];
			for (int j = 0; j < linha.length; j++) {
				TextView b = botoesLetras[i][j];
				if (b.isEnabled()) {
					if (b.getText().toString().charAt(0) != matrizLetras[i][j]) {
						savedProgress += " ";
						encontrouErro = true;
					} else {
						savedProgress += b.getText().toString();
					}

				} else {
					savedProgress += b.getText().toString();
				}

			}

		}

		// A full 10x10 grid gives 100 characters plus this trailing '%'.
		savedProgress += "%";

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("savedProgress" + level, savedProgress);
		// commit writes the preferences before returning, so the progress is stored before
		// completou is checked.
		editor.commit();

		System.out.println(encontrouErro);
		// completou is only ever set to true here, never cleared, so once set it stays set.
		if (encontrouErro == false) {
			completou = true;
		}
	}

	@Override
	public void drawMoveMultiplayer(String move) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
