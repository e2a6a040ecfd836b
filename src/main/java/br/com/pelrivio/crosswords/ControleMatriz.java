/*
 * Builds a crossword grid for a level from a fixed bank of clue and answer pairs. montarMatriz
 * shuffles the bank with a Random seeded by the level and lays the first answer across one row. It
 * then tries each later answer at every cell in both directions, keeping only places where
 * contarCruzamentos, with livre for the neighbour tests, finds enough crossings and no stray
 * contact. The letters go into a char grid and the direction bits into a parallel int grid, and
 * the placed answers end in palavrasInseridas, sorted by their first cell.
 */
package br.com.pelrivio.crosswords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class ControleMatriz {

	// Banco de perguntas: dica e resposta
	static final String[][] PERGUNTAS = {
		{"Capital do Brasil", "BRASÍLIA"},
		{"Maior planeta do sistema solar", "JÚPITER"},
		{"Astro que ilumina o dia", "SOL"},
		{"Satélite natural da Terra", "LUA"},
		{"Rei dos animais", "LEÃO"},
		{"Animal que late", "CÃO"},
		{"Animal que mia", "GATO"},
		{"Fruta amarela e comprida", "BANANA"},
		{"Fruta vermelha de Adão e Eva", "MAÇÃ"},
		{"Cor do céu sem nuvens", "AZUL"},
		{"Cor do sangue", "VERMELHO"},
		{"Oposto de noite", "DIA"},
		{"Estação mais quente do ano", "VERÃO"},
		{"Estação das flores", "PRIMAVERA"},
		{"Estação em que as folhas caem", "OUTONO"},
		{"Estação mais fria do ano", "INVERNO"},
		{"Líquido essencial à vida", "ÁGUA"},
		{"Maior oceano do planeta", "PACÍFICO"},
		{"Rio da maior bacia do mundo", "AMAZONAS"},
		{"Instrumento de seis cordas", "VIOLÃO"},
		{"Instrumento de teclas pretas e brancas", "PIANO"},
		{"Esporte mais popular do Brasil", "FUTEBOL"},
		{"Ave símbolo da paz", "POMBA"},
		{"Inseto que produz mel", "ABELHA"},
		{"Mamífero que voa", "MORCEGO"},
		{"Maior mamífero marinho", "BALEIA"},
		{"Transporte sobre trilhos", "TREM"},
		{"Veículo de duas rodas e pedais", "BICICLETA"},
		{"Lugar onde se tomam livros emprestados", "BIBLIOTECA"},
		{"Profissional que cuida dos dentes", "DENTISTA"},
		{"Profissional que apaga incêndios", "BOMBEIRO"},
		{"Órgão que bombeia o sangue", "CORAÇÃO"},
		{"Órgão da respiração", "PULMÃO"},
		{"Órgão que pensa", "CÉREBRO"},
		{"Primeiro mês do ano", "JANEIRO"},
		{"Último mês do ano", "DEZEMBRO"},
		{"Dia que vem depois do sábado", "DOMINGO"},
		{"Número de dias da semana", "SETE"},
		{"Metade de dez", "CINCO"},
		{"Um quarto de uma dúzia", "TRÊS"},
		{"Água congelada", "GELO"},
		{"Alimento de farinha e fermento", "PÃO"},
		{"Bebida de grãos torrados", "CAFÉ"},
		{"Grão que acompanha o feijão", "ARROZ"},
		{"Doce feito de cacau", "CHOCOLATE"},
		{"Fruto do coqueiro", "COCO"},
		{"Fruta cítrica verde e ácida", "LIMÃO"},
		{"Fruta que tem coroa", "ABACAXI"},
		{"Metal precioso amarelo", "OURO"},
		{"Metal precioso branco", "PRATA"},
		{"Pedra preciosa mais dura", "DIAMANTE"},
		{"Gás que respiramos", "OXIGÊNIO"},
		{"Planeta vermelho", "MARTE"},
		{"Planeta dos anéis", "SATURNO"},
		{"Planeta em que vivemos", "TERRA"},
		{"Continente do Egito", "ÁFRICA"},
		{"Continente da China", "ÁSIA"},
		{"País cuja capital é Buenos Aires", "ARGENTINA"},
		{"País da Torre Eiffel", "FRANÇA"},
		{"País cuja capital é Lisboa", "PORTUGAL"},
		{"Língua falada no Brasil", "PORTUGUÊS"},
		{"Ferramenta de bater pregos", "MARTELO"},
		{"Objeto de cortar papel", "TESOURA"},
		{"Objeto que mostra as horas", "RELÓGIO"},
		{"Móvel para dormir", "CAMA"},
		{"Móvel para sentar", "CADEIRA"},
		{"Cômodo onde se cozinha", "COZINHA"},
		{"Aparelho que gela os alimentos", "GELADEIRA"},
		{"Aparelho de falar a distância", "TELEFONE"},
		{"Objeto de escrever com tinta", "CANETA"},
		{"Objeto que apaga o lápis", "BORRACHA"},
		{"Quem ensina na escola", "PROFESSOR"},
		{"Quem estuda na escola", "ALUNO"},
		{"Mãe da mãe", "AVÓ"},
		{"Irmão do pai", "TIO"},
		{"Filho do filho", "NETO"},
		{"Estado de quem é feliz", "FELICIDADE"},
		{"Oposto de tristeza", "ALEGRIA"},
		{"Oposto de alto", "BAIXO"},
		{"Oposto de quente", "FRIO"},
		{"Oposto de grande", "PEQUENO"},
		{"Oposto de rico", "POBRE"},
		{"Animal de pescoço comprido", "GIRAFA"},
		{"Animal listrado da savana", "ZEBRA"},
		{"Réptil de casco", "TARTARUGA"},
		{"Ave que imita a fala", "PAPAGAIO"},
		{"Ave noturna de olhos grandes", "CORUJA"},
		{"Peixe de dentes afiados dos rios", "PIRANHA"},
		{"Animal que dá leite", "VACA"},
		{"Ave que cacareja", "GALINHA"},
		{"Animal de tromba", "ELEFANTE"},
		{"Primata que come banana", "MACACO"},
		{"Cobra de chocalho na cauda", "CASCAVEL"},
		{"Inseto de asas coloridas", "BORBOLETA"},
		{"Bicho que tece teia", "ARANHA"},
		{"Parte da planta debaixo da terra", "RAIZ"},
		{"Cor das folhas", "VERDE"},
		{"Flor símbolo do amor", "ROSA"},
		{"Chuva de pedras de gelo", "GRANIZO"},
		{"Clarão da tempestade", "RELÂMPAGO"},
		{"Monte de areia do deserto", "DUNA"},
		{"Grande elevação de terra", "MONTANHA"},
		{"Terra cercada de água", "ILHA"},
		{"Montanha que expele lava", "VULCÃO"},
		{"Sabor do açúcar", "DOCE"},
		{"Tempero tirado do mar", "SAL"},
		{"Quitute de milho verde da festa junina", "PAMONHA"},
		{"Festa de fevereiro com desfiles", "CARNAVAL"},
		{"Dança das escolas do Rio", "SAMBA"},
		{"Esporte de raquete e rede", "TÊNIS"},
		{"Esporte de cesta", "BASQUETE"},
		{"Esporte da piscina", "NATAÇÃO"},
		{"Jogo de rei, rainha e peões", "XADREZ"},
		{"Jogador que defende o gol", "GOLEIRO"},
		{"Quem conduz o avião", "PILOTO"},
		{"Profissional que trata doenças", "MÉDICO"},
		{"Loja de remédios", "FARMÁCIA"},
		{"Lugar onde se veem filmes", "CINEMA"},
		{"Livro dos significados das palavras", "DICIONÁRIO"},
		{"Mapa em forma de bola", "GLOBO"},
		{"Ponto cardeal do nascer do sol", "LESTE"},
		{"Ponto cardeal oposto ao sul", "NORTE"},
		{"Veículo que voa", "AVIÃO"},
		{"Grande embarcação", "NAVIO"},
		{"Transporte coletivo da cidade", "ÔNIBUS"},
		{"Cor da neve", "BRANCO"},
		{"Cor do carvão", "PRETO"},
		{"Fruta cítrica do suco da manhã", "LARANJA"},
		{"Órgãos da visão", "OLHOS"},
		{"Órgão da audição", "OUVIDO"},
		{"Membro de cinco dedos", "MÃO"},
		{"Liga a cabeça ao tronco", "PESCOÇO"},
		{"Quem escreve livros", "ESCRITOR"},
		{"Instrumento de percussão do samba", "PANDEIRO"},
		{"Ave da Antártida que não voa", "PINGÜIM"},
		{"Embutido de carne do churrasco", "LINGÜIÇA"},
		{"Número de vezes que algo se repete", "FREQÜÊNCIA"},
		{"Brinquedo que gira no chão", "PIÃO"},
		{"Calçado fechado", "SAPATO"},
		{"Período de doze meses", "ANO"},
		{"Sessenta minutos", "HORA"},
		{"Sessenta segundos", "MINUTO"},
		{"Lugar de pousos e decolagens", "AEROPORTO"},
		{"Casa das abelhas", "COLMEIA"},
		{"Casa do passarinho", "NINHO"},
		{"Verdura da salada", "ALFACE"},
		{"Legume laranja do coelho", "CENOURA"},
		{"Fruto vermelho do molho", "TOMATE"},
		{"Tubérculo da fritura", "BATATA"},
		{"Massa italiana comprida", "MACARRÃO"},
		{"Prato italiano redondo", "PIZZA"},
		{"Sobremesa gelada", "SORVETE"},
		{"Doce da festa de aniversário", "BOLO"},
		{"Festa de 25 de dezembro", "NATAL"},
		{"Ano de 366 dias", "BISSEXTO"},
		{"Ciência dos números", "MATEMÁTICA"},
		{"Estudo dos seres vivos", "BIOLOGIA"},
		{"Estudo do passado", "HISTÓRIA"},
		{"Sentimento dos namorados", "AMOR"},
		{"Oposto de guerra", "PAZ"},
		{"Oposto de verdade", "MENTIRA"},
		{"Oposto de vitória", "DERROTA"},
		{"Sinal de trânsito luminoso", "SEMÁFORO"},
		{"Moeda do Brasil", "REAL"},
		{"Moeda da Europa", "EURO"},
		{"Ave de rapina de bico curvo", "ÁGUIA"},
		{"Camelo de uma corcova", "DROMEDÁRIO"},
		{"Réptil que muda de cor", "CAMALEÃO"},
		{"Vento forte com chuva", "TEMPESTADE"},
		{"Fruta em cachos do vinho", "UVA"},
		{"Fruta roxa da Amazônia", "AÇAÍ"},
		{"Fruta de pele peluda", "KIWI"},
		{"Fruta tropical de caroço grande", "MANGA"},
		{"Ave que anuncia o dia", "GALO"},
		{"Lugar de muitas árvores", "FLORESTA"},
		{"Quem vende carne", "AÇOUGUEIRO"},
		{"Quem cuida das plantas do jardim", "JARDINEIRO"},
		{"Cidade sede do governo", "CAPITAL"},
		{"Ave que canta nas palmeiras", "SABIÁ"},
		{"Bebida quente de folhas", "CHÁ"},
		{"Sobremesa de leite condensado", "PUDIM"},
	};

	/**
	 * Crossings a place needs to be kept; with 0, places that cross nothing but pass the spacing
	 * tests also qualify, while a place scored -1 never does.
	 */
	int minimoCruzamentos;
	/**
	 * Answers placed by the latest montarMatriz call, in reading order of their first cell; each
	 * call swaps in a new list, so a reference taken earlier keeps the previous level's words.
	 */
	List<PerguntaJogo> palavrasInseridas;

	/**
	 * @param minimoCruzamentos how many words already placed each later word must cross, so that
	 * the puzzle is one connected piece.
	 */
	public ControleMatriz(int minimoCruzamentos) {
		this.minimoCruzamentos = minimoCruzamentos;
		palavrasInseridas = new ArrayList<>();
	}

	/**
	 * Builds the level's grid: letters where the words lie, '*' elsewhere. The level seeds the
	 * draw, so the same level always gives the same grid and palavrasInseridas.
	 */
	public char[][] montarMatriz(int level) {
		// Mesmas faixas de renderizarCacaPalavras: 10x10 ou 12x12
		int tamanho = level <= 63 || (level > 126 && level <= 189) ? 10 : 12;
		// Levels 1 to 63 and 127 to 189 get 10x10, levels 64 to 126 and from 190 on get 12x12;
		// e.g. level 64 gives 12 and level 127 gives 10.
		char[][] matriz = new char[tamanho][tamanho];
		// Per cell, the OR of the directions of the words through it: 0 empty, 1 across, 2 down, 3
		// a crossing; contarCruzamentos reads it to refuse running along a word of the same
		// direction.
		int[][] direcoes = new int[tamanho][tamanho];
		for (char[] linha : matriz) {
			Arrays.fill(linha, '*');
		}
		palavrasInseridas = new ArrayList<>();

		// The shuffle and every position draw below come from this one generator, so a level
		// repeats its grid only while the bank, the board size and the order of these calls stay
		// the same.
		Random random = new Random(level);
		List<String[]> perguntas = new ArrayList<>(Arrays.asList(PERGUNTAS));
		Collections.shuffle(perguntas, random);

		// Each pair is tried exactly once in shuffled order; an answer that fits nowhere at its
		// turn is skipped for good.
		for (String[] pergunta : perguntas) {
			String resposta = pergunta[1];
			List<int[]> posicoes = new ArrayList<>();
			// The first word needs no crossing and goes across (direction 1) on row tamanho / 2;
			// e.g. SOL on a 10x10 board starts at row 5, column (10 - 3) / 2 = 3, covering columns
			// 3 to 5. No answer in the bank is longer than 10 letters, so this start always fits.
			if (palavrasInseridas.isEmpty()) {
				// A primeira palavra fica no meio do tabuleiro
				posicoes.add(new int[]{1, tamanho / 2, (tamanho - resposta.length()) / 2});
			} else {
				// Candidates are listed direction 1 first, then row by row and column by column,
				// which fixes the place a given nextInt picks below.
				for (int direcao = 1; direcao <= 2; direcao++) {
					for (int i = 0; i < tamanho; i++) {
						for (int j = 0; j < tamanho; j++) {
							if (contarCruzamentos(matriz, direcoes, resposta, direcao, i, j) >= minimoCruzamentos) {
								posicoes.add(new int[]{direcao, i, j});
							}
						}
					}
				}
			}
			if (posicoes.isEmpty()) {
				continue;
			}

			int[] posicao = posicoes.get(random.nextInt(posicoes.size()));
			// Direction 1 steps along a row (dj = 1) and direction 2 down a column (di = 1), the
			// same mapping contarCruzamentos uses.
			int di = posicao[0] == 2 ? 1 : 0;
			int dj = posicao[0] == 1 ? 1 : 0;
			for (int k = 0; k < resposta.length(); k++) {
				matriz[posicao[1] + di * k][posicao[2] + dj * k] = resposta.charAt(k);
				// OR rather than assignment keeps the bit of a word already crossing this cell, so
				// a crossing cell ends as 3.
				direcoes[posicao[1] + di * k][posicao[2] + dj * k] |= posicao[0];
			}
			palavrasInseridas.add(new PerguntaJogo(pergunta[0], resposta, posicao[0], posicao[1], posicao[2]));
		}

		// Numeradas na ordem de leitura da primeira casa
		palavrasInseridas.sort(Comparator.comparingInt(p -> p.linhaStart * tamanho + p.colunaStart));
		// The sort key gives row * tamanho + column, e.g. row 2, column 3 on a 10x10 board ranks
		// 23; an across and a down word sharing a start cell tie, and since List.sort is stable
		// they keep their placement order.
		return matriz;
	}

	/**
	 * Counts the placed words that the answer would cross at this place, or returns -1 where it
	 * doesn't fit: out of the board, on a different letter, along a word of its own direction, or
	 * touching a letter that is not a crossing.
	 */
	int contarCruzamentos(char[][] matriz, int[][] direcoes, String resposta, int direcao, int linha, int coluna) {
		int di = direcao == 2 ? 1 : 0;
		int dj = direcao == 1 ? 1 : 0;
		// This is the cell just past the last letter; e.g. a 4-letter down word from row 6 has
		// fimLinha 10, so its last letter sits on row 9.
		int fimLinha = linha + di * resposta.length();
		int fimColuna = coluna + dj * resposta.length();
		// Rejects a word whose last letter falls off the board, or whose cell just before the
		// start or just after the end holds a letter, since the word would then run into another;
		// the column bound uses matriz.length, so the board is taken as square.
		if (fimLinha - di >= matriz.length || fimColuna - dj >= matriz.length
				|| !livre(matriz, linha - di, coluna - dj) || !livre(matriz, fimLinha, fimColuna)) {
			return -1;
		}

		// Worked case: with SOL across row 5, columns 3 to 5, LUA down from row 5, column 5 has
		// free cells above and below, crosses the L, finds rows 6 and 7 empty with empty sides,
		// and scores 1.
		int cruzamentos = 0;
		for (int k = 0; k < resposta.length(); k++) {
			int i = linha + di * k;
			int j = coluna + dj * k;
			// An empty cell takes a new letter only if the cells on both sides across the word's
			// direction are free, above and below for an across word and left and right for a down
			// word, so a new letter never sits beside an unrelated one.
			if (matriz[i][j] == '*') {
				if (!livre(matriz, i + dj, j + di) || !livre(matriz, i - dj, j - di)) {
					return -1;
				}
			} else if (matriz[i][j] == resposta.charAt(k) && (direcoes[i][j] & direcao) == 0) {
				cruzamentos++;
			} else {
				return -1;
			}
		}
		// Reached only when every letter lands on an empty cell or a crossing; 0 means the word
		// touches no other letter.
		return cruzamentos;
	}

	/**
	 * Off-board counts as free, so words may end at the edge; the column bound again assumes a
	 * square board.
	 */
	boolean livre(char[][] matriz, int i, int j) {
		return i < 0 || j < 0 || i >= matriz.length || j >= matriz.length || matriz[i][j] == '*';
	}
}
