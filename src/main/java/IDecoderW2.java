/**
 * Decodes a compressed frame into opaque ARGB pixels, one int per pixel in row-major order. Three
 * maps of 16-bit entries hold, for every 4-pixel grid point, a 6-bit level, a codebook index, a
 * 2x2-mode flag and a change flag. One map is for luma and two are for half-resolution chroma. The
 * maps persist between calls, so a frame only carries the macroblocks its flag bits mark. decoding
 * first parses the whole bit stream superblock by superblock into these maps, then rebuilds each
 * 16x16 superblock by interpolating levels, adding codebook residuals and converting to pixels,
 * with cMap and imgBuf as scratch that each macroblock must finish with before the next is loaded.
 */
public class IDecoderW2 {

	static final int BOOKSIZE_Y = 256;//2^8
	static final int BOOKSIZE_RY = 256;//2^8
	static final int BOOKSIZE_BY = 256;//2^8
	static final int BOOKSIZE_C = 64;//2^6

	/**
	 * Map entry layout: bits 0-7 are the codebook index, bit 8 (256) the 2x2 flag, bit 9 (512) the
	 * change flag and bits 10-15 the 6-bit level; reading a level as (entry >> 8) & edge yields it
	 * times 4.
	 */
	static final int _INDEX_MASK = (BOOKSIZE_Y - 1);
	static final int _2x2_MASK = BOOKSIZE_Y;
	static final int _CHANGE_MASK = (BOOKSIZE_Y << 1);
	static final int _CORNER_MASK = (63 << 10);
	/**
	 * Bit widths read from the stream for a level, a 2x2 codebook index and a 4x4 codebook index.
	 */
	static final int _BIT_PER_CORNER = 6;
	static final int _BIT_PER_2x2INDEX = 6;
	static final int _BIT_PER_4x4INDEX = 8;

	/**
	 * One map per plane; each grid cell owns four consecutive shorts in 2x2 order (slot x*2+y, so
	 * slot 3 is bottom-right), and cells are laid out row-major.
	 */
	short[] FyMap;
	short[] FryMap;
	short[] FbyMap;
	int FyMapLen;
	int FryMapLen;
	int FbyMapLen;

	/**
	 * Cells per luma map row; the +1 offset used by every map access makes grid row and column 0
	 * the top and left neighbours of the first macroblocks.
	 */
	int FnumOfHorizBlk;
	int FnumOfVertiBlk;

	/**
	 * Bit reader state shared by GetBits and GetBits_upmb: FbyteBuf holds up to 16 unread bits
	 * with the next bit lowest, FbitCount says how many are valid, and FbyteCount is the next byte
	 * of Fraw.
	 */
	int FbitCount;
	int FbyteCount;
	int FbyteBuf;

	/**
	 * 5x5 copy of one macroblock's grid points: rows and columns 1-4 are its own, while row 0 and
	 * column 0 come from the cells above and to the left.
	 */
	short[][] cMap;
	/**
	 * 9x9 pixel scratch: even positions get levels, odd ones are interpolated, then residuals are
	 * added; only rows and columns 1-8 are copied out.
	 */
	short[][] imgBuf;
	/**
	 * Rebuilt 16x16 luma of the current superblock; the 8x8 chroma planes below cover the same
	 * area with one sample per 2x2 pixels.
	 */
	short[][] yBuf;
	short[][] ryBuf;
	short[][] byBuf;

	int y_macroBlk;
	int y_4x4Blk;
	int y_4x4Corner;
	int y_4x4Vector;
	int y_2x2Blk;
	int y_2x2Corner;
	int y_2x2Vector;

	int uv_macroBlk;
	int uv_4x4Blk;
	int uv_4x4Corner;
	int uv_4x4Vector;
	int uv_2x2Blk;
	int uv_2x2Corner;
	int uv_2x2Vector;

	/**
	 * Decoded region in pixels; when left equals right and top equals bottom, decoding widens it
	 * to the whole frame.
	 */
	int top = 0, left = 0, right = 0, bottom = 0;
	int width, height;
	boolean isCompressed = true;
	boolean isBW = false;

	/**
	 * Results of GetBits and GetBits_upmb; UnPackMacroBlk also uses data_upmb as a temporary for
	 * averaged levels.
	 */
	int data_dsb;
	int data_upmb = 0;

	int FrawLength;
	byte[] Fraw;

	byte[] FyBlk;
	byte[] FryBlk;
	byte[] FbyBlk;
	byte[] FcBlk;

	int[] pix;
	int YTRB_m;
	int YTRB_n;
	int YTRB_i;
	int YTRB_j;
	int YTRB_cY;
	int YTRB_temp;
	int YTRB_cB;
	int YTRB_cR;
	int YTRB_cG;
	int YTRB_index;
	int MMB_rowcount;
	int MMB_columncount;
	int MMB_cy;
	int MMB_cx;
	int MMB_m;
	int MMB_n;
	int MMB_ptr_y;
	int MMB_ptr_x;
	int MMB_i;
	int MMB_j;
	int MMB_index;
	int MSB_m;
	int MSB_n;
	int MSB_y;
	int MSB_x;

	/**
	 * Sets dimensions and allocates the maps at their start levels and the output array. The four
	 * byte arrays are codebooks: 16 signed residuals per 4x4 entry in the plane arrays and 4 per
	 * 2x2 entry in cData.
	 */
	public IDecoderW2(byte[] yData, byte[] ryData, byte[] byData, byte[] cData, int w, int h, boolean isBW) {
		this.isBW = isBW;
		cMap = new short[5][5];
		imgBuf = new short[9][9];
		yBuf = new short[16][16];
		ryBuf = new short[8][8];
		byBuf = new short[8][8];
		FyBlk = new byte[4096];
		FryBlk = new byte[4096];
		FbyBlk = new byte[4096];
		FcBlk = new byte[256];

		width = w;
		height = h;

		FnumOfHorizBlk = width / 4 + 1;
		FnumOfVertiBlk = height / 4 + 1;
		AllocateBuffer();
		pix = new int[width * height];

		this.FyBlk = yData;
		this.FryBlk = ryData;
		this.FbyBlk = byData;
		this.FcBlk = cData;
	}

	/**
	 * Starting state that frames update: every luma entry gets a level with index 0 and no flags,
	 * and both chroma maps become all zeros, which is level 0.
	 */
	public void ResetBuffer() {
		int edge = 124;
		for (int i = 0; i < FyMapLen; i++) {
			// (124 & 0xff) << 8 is 0x7C00, which sets bits 10-14: a level field of 31 that reads
			// back as 124.
			FyMap[i] = (short) ((edge & 0xff) << 8);
		}
		FryMap = new short[FryMapLen];
		FbyMap = new short[FbyMapLen];

	}

	/**
	 * Writes the 16x16 superblock whose top-left pixel is (4m, 4n) as gray, clamping each yBuf
	 * value to 0-255 before repeating it in the three color bytes.
	 */
	void YToBlk(int m, int n) {
		int x, y;
		for (y = 0; y < 16; y++) {
			for (x = 0; x < 16; x++) {
				int i = (m << 2) + y, j = (n << 2) + x;
				int index = i * width + j;
				int py = yBuf[y][x];
				if (py < 0) {
					py = 0;
				} else if (py > 255) {
					py = 255;
				}
				pix[index] = 0xff000000 | (py << 16) | (py << 8) | py;
			}
		}
	}

	/**
	 * Converts in 10-bit fixed point: luma is scaled by 1024, the chroma sample shared by each 2x2
	 * pixel group is multiplied by its factor, and the sum is shifted back with round-half-up by
	 * testing bit 9.
	 */
	void YuvToRgbBlk(int m, int n) {
		for (YTRB_m = 0; YTRB_m < 16; YTRB_m++)
			for (YTRB_n = 0; YTRB_n < 16; YTRB_n++) {
				YTRB_i = YTRB_m >> 1;
				YTRB_j = YTRB_n >> 1;
				YTRB_cY = yBuf[YTRB_m][YTRB_n] << 10;
				// Example: Y 100 and ryBuf 10 give 102400 + 18220 = 120620. The shift gives 117,
				// and bit 9 of the remainder 812 is set, so the result is 118. The ryBuf-based
				// value goes to bits 16-23 and the byBuf-based one to bits 0-7.
				YTRB_temp = YTRB_cY + ryBuf[YTRB_i][YTRB_j] * 1822;
				YTRB_cB = YTRB_temp >> 10;
				if ((YTRB_temp & 0x200) != 0)
					YTRB_cB++;
				if (YTRB_cB < 0)
					YTRB_cB = 0;
				else if (YTRB_cB > 255)
					YTRB_cB = 255;

				YTRB_temp = YTRB_cY + byBuf[YTRB_i][YTRB_j] * 1444;
				YTRB_cR = YTRB_temp >> 10;
				if ((YTRB_temp & 0x200) != 0)
					YTRB_cR++;
				if (YTRB_cR < 0)
					YTRB_cR = 0;
				else if (YTRB_cR > 255)
					YTRB_cR = 255;

				// The third channel subtracts both chroma terms and goes into bits 8-15.
				YTRB_temp = YTRB_cY - ryBuf[YTRB_i][YTRB_j] * 735
						- byBuf[YTRB_i][YTRB_j] * 353;
				YTRB_cG = YTRB_temp >> 10;
				if ((YTRB_temp & 0x200) != 0)
					YTRB_cG++;
				if (YTRB_cG < 0)
					YTRB_cG = 0;
				else if (YTRB_cG > 255)
					YTRB_cG = 255;
				YTRB_index = (((m << 2) + YTRB_m) * width + ((n << 2) + YTRB_n));
				pix[YTRB_index] = 0xff000000 | (YTRB_cB << 16) | (YTRB_cG << 8) | YTRB_cR;
			}
	}

	/**
	 * Adds codebook residuals onto imgBuf, so Interpolation8x8 must first run on the same cMap.
	 * Each 4x4 quadrant is chosen by the 2x2 flag on its bottom-right grid point. Flagged
	 * quadrants take four 2x2 entries from tempCBlk, one per grid point; otherwise they take one
	 * 16-byte entry from tempYBlk.
	 */
	void MakeMacroBlk(byte[] tempYBlk, byte[] tempCBlk) {
		try {
			for (MMB_rowcount = 0; MMB_rowcount < 2; MMB_rowcount++)
				for (MMB_columncount = 0; MMB_columncount < 2; MMB_columncount++) {
					MMB_cy = (MMB_rowcount << 2);
					MMB_cx = (MMB_columncount << 2);
					if ((cMap[MMB_rowcount * 2 + 2][MMB_columncount * 2 + 2] & _2x2_MASK) != 0)
						for (MMB_m = 0; MMB_m < 2; MMB_m++)
							for (MMB_n = 0; MMB_n < 2; MMB_n++) {
								MMB_index = (cMap[MMB_cy / 2 + MMB_m + 1][MMB_cx / 2 + MMB_n + 1] & _INDEX_MASK);
								MMB_ptr_y = MMB_cy + MMB_m * 2 + 2;
								MMB_ptr_x = MMB_cx + MMB_n * 2 + 2;
								for (MMB_i = 0; MMB_i < 2; MMB_i++)
									for (MMB_j = 0; MMB_j < 2; MMB_j++) {
										// Entries run from the bottom-right: element i*2+j lands i
										// rows up and j columns left of the grid point, so element
										// 0 sits on the point itself.
										imgBuf[MMB_ptr_y - MMB_i][MMB_ptr_x - MMB_j] += tempCBlk[(MMB_index << 2)
												+ (MMB_i * 2 + MMB_j)];
									}
							}
					else {
						MMB_index = (cMap[MMB_cy / 2 + 2][MMB_cx / 2 + 2] & _INDEX_MASK);
						MMB_ptr_y = (MMB_cy + 4);
						MMB_ptr_x = (MMB_cx + 4);
						for (MMB_m = 0; MMB_m < 4; MMB_m++)
							for (MMB_n = 0; MMB_n < 4; MMB_n++) {
								// ptr is the quadrant's bottom-right pixel; element m*4+n lands m
								// rows up and n columns left of it.
								imgBuf[MMB_ptr_y - MMB_m][MMB_ptr_x - MMB_n] += tempYBlk[(MMB_index << 4)
										+ (MMB_m * 4 + MMB_n)];
							}
					}
				}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the base 8x8 surface from grid levels. The nine 4-pixel corners always come from
	 * cMap. The sixteen 2-pixel midpoints come from cMap only where their 2x2 flag is set, and
	 * otherwise average their two neighbours. Luma masks with 252 and chroma with -4, which keeps
	 * chroma's sign; both clear the low two bits.
	 */
	void Interpolation8x8(boolean isChroma) {
		int i, j;
		int edge;
		if (isChroma)
			edge = -4;
		else
			edge = 252;
		// The shift binds before the mask, so this is edge & (entry >> 8), the level times 4.
		imgBuf[0][0] = (short) (edge & cMap[0][0] >> 8);
		imgBuf[0][4] = (short) (edge & cMap[0][2] >> 8);
		imgBuf[0][8] = (short) (edge & cMap[0][4] >> 8);
		imgBuf[4][0] = (short) (edge & cMap[2][0] >> 8);
		imgBuf[4][4] = (short) (edge & cMap[2][2] >> 8);
		imgBuf[4][8] = (short) (edge & cMap[2][4] >> 8);
		imgBuf[8][0] = (short) (edge & cMap[4][0] >> 8);
		imgBuf[8][4] = (short) (edge & cMap[4][2] >> 8);
		imgBuf[8][8] = (short) (edge & cMap[4][4] >> 8);
		// Averages with rounding to the nearest multiple of 4, ties upward: 100 and 108 give 104+2
		// = 106, masked to 104. Edge midpoints are set first because the interior ones below read
		// them.
		if ((cMap[0][1] & _2x2_MASK) == 0)
			imgBuf[0][2] = (short) (edge & (2 + ((imgBuf[0][0] + imgBuf[0][4]) >> 1)));
		else
			imgBuf[0][2] = (short) (edge & cMap[0][1] >> 8);
		if ((cMap[0][3] & _2x2_MASK) == 0)
			imgBuf[0][6] = (short) (edge & (2 + ((imgBuf[0][4] + imgBuf[0][8]) >> 1)));
		else
			imgBuf[0][6] = (short) (edge & cMap[0][3] >> 8);
		if ((cMap[4][1] & _2x2_MASK) == 0)
			imgBuf[8][2] = (short) (edge & (2 + ((imgBuf[8][0] + imgBuf[8][4]) >> 1)));
		else
			imgBuf[8][2] = (short) (edge & cMap[4][1] >> 8);
		if ((cMap[4][3] & _2x2_MASK) == 0)
			imgBuf[8][6] = (short) (edge & (2 + ((imgBuf[8][4] + imgBuf[8][8]) >> 1)));
		else
			imgBuf[8][6] = (short) (edge & cMap[4][3] >> 8);
		if ((cMap[1][0] & _2x2_MASK) == 0)
			imgBuf[2][0] = (short) (edge & (2 + ((imgBuf[0][0] + imgBuf[4][0]) >> 1)));
		else
			imgBuf[2][0] = (short) (edge & cMap[1][0] >> 8);
		if ((cMap[3][0] & _2x2_MASK) == 0)
			imgBuf[6][0] = (short) (edge & (2 + ((imgBuf[4][0] + imgBuf[8][0]) >> 1)));
		else
			imgBuf[6][0] = (short) (edge & cMap[3][0] >> 8);
		if ((cMap[1][4] & _2x2_MASK) == 0)
			imgBuf[2][8] = (short) (edge & (2 + ((imgBuf[0][8] + imgBuf[4][8]) >> 1)));
		else
			imgBuf[2][8] = (short) (edge & cMap[1][4] >> 8);
		if ((cMap[3][4] & _2x2_MASK) == 0)
			imgBuf[6][8] = (short) (edge & (2 + ((imgBuf[4][8] + imgBuf[8][8]) >> 1)));
		else
			imgBuf[6][8] = (short) (edge & cMap[3][4] >> 8);
		if ((cMap[2][1] & _2x2_MASK) == 0)
			imgBuf[4][2] = (short) (edge & (2 + ((imgBuf[4][0] + imgBuf[4][4]) >> 1)));
		else
			imgBuf[4][2] = (short) (edge & cMap[2][1] >> 8);
		if ((cMap[2][3] & _2x2_MASK) == 0)
			imgBuf[4][6] = (short) (edge & (2 + ((imgBuf[4][4] + imgBuf[4][8]) >> 1)));
		else
			imgBuf[4][6] = (short) (edge & cMap[2][3] >> 8);
		if ((cMap[1][2] & _2x2_MASK) == 0)
			imgBuf[2][4] = (short) (edge & (2 + ((imgBuf[0][4] + imgBuf[4][4]) >> 1)));
		else
			imgBuf[2][4] = (short) (edge & cMap[1][2] >> 8);
		if ((cMap[3][2] & _2x2_MASK) == 0)
			imgBuf[6][4] = (short) (edge & (2 + ((imgBuf[4][4] + imgBuf[8][4]) >> 1)));
		else
			imgBuf[6][4] = (short) (edge & cMap[3][2] >> 8);
		// Interior midpoints average the horizontal pair of edge midpoints, which are set above.
		if ((cMap[1][1] & _2x2_MASK) == 0)
			imgBuf[2][2] = (short) (edge & (2 + ((imgBuf[2][0] + imgBuf[2][4]) >> 1)));
		else
			imgBuf[2][2] = (short) (edge & cMap[1][1] >> 8);
		if ((cMap[1][3] & _2x2_MASK) == 0)
			imgBuf[2][6] = (short) (edge & (2 + ((imgBuf[2][4] + imgBuf[2][8]) >> 1)));
		else
			imgBuf[2][6] = (short) (edge & cMap[1][3] >> 8);
		if ((cMap[3][1] & _2x2_MASK) == 0)
			imgBuf[6][2] = (short) (edge & (2 + ((imgBuf[6][0] + imgBuf[6][4]) >> 1)));
		else
			imgBuf[6][2] = (short) (edge & cMap[3][1] >> 8);
		if ((cMap[3][3] & _2x2_MASK) == 0)
			imgBuf[6][6] = (short) (edge & (2 + ((imgBuf[6][4] + imgBuf[6][8]) >> 1)));
		else
			imgBuf[6][6] = (short) (edge & cMap[3][3] >> 8);
		// Fills odd columns on even rows.
		for (i = 0; i <= 8; i += 2)
			for (j = 0; j < 8; j += 2) {
				imgBuf[i][j + 1] = (short) (edge & (2 + ((imgBuf[i][j] + imgBuf[i][j + 2]) >> 1)));
			}
		// Odd rows start at column 1 because column 0 is not copied out by MakeSuperBlk.
		for (i = 0; i < 8; i += 2)
			for (j = 1; j <= 8; j++) {
				imgBuf[i + 1][j] = (short) (edge & (2 + ((imgBuf[i][j] + imgBuf[i + 2][j]) >> 1)));
			}
	}

	/**
	 * Rebuilds the superblock at grid position (m, n). Each luma macroblock at (m+2i, n+2j) is
	 * loaded, interpolated, patched with residuals, copied into its yBuf quadrant, and has its
	 * change flag cleared. In color mode, one chroma macroblock per plane at (m/2, n/2) covers the
	 * whole superblock; for example, m 4 and n 8 use chroma position (2, 4).
	 */
	void MakeSuperBlk(int m, int n) {
		for (MSB_m = 0; MSB_m < 2; MSB_m++)
			for (MSB_n = 0; MSB_n < 2; MSB_n++) {
				FyMap = GetMacroBlk(FnumOfHorizBlk, m + MSB_m * 2, n + MSB_n * 2, FyMap);

				Interpolation8x8(false);

				MakeMacroBlk(FyBlk, FcBlk);

				FyMap = SetMacroBlkChange(FnumOfHorizBlk, m + MSB_m * 2, n + MSB_n * 2, FyMap, false);

				for (MSB_y = 0; MSB_y < 8; MSB_y++)
					for (MSB_x = 0; MSB_x < 8; MSB_x++) {
						yBuf[MSB_m * 8 + MSB_y][MSB_n * 8 + MSB_x] = imgBuf[MSB_y + 1][MSB_x + 1];
					}
			}

		if (!isBW) {
			FryMap = GetMacroBlk((FnumOfHorizBlk + 1) / 2, m / 2, n / 2, FryMap);

			Interpolation8x8(true);

			MakeMacroBlk(FryBlk, FcBlk);

			FryMap = SetMacroBlkChange((FnumOfHorizBlk + 1) / 2, m / 2, n / 2, FryMap, false);

			for (MSB_y = 0; MSB_y < 8; MSB_y++)
				for (MSB_x = 0; MSB_x < 8; MSB_x++) {
					ryBuf[MSB_y][MSB_x] = imgBuf[MSB_y + 1][MSB_x + 1];
				}

			FbyMap = GetMacroBlk((FnumOfHorizBlk + 1) / 2, m / 2, n / 2, FbyMap);

			Interpolation8x8(true);

			MakeMacroBlk(FbyBlk, FcBlk);

			FbyMap = SetMacroBlkChange((FnumOfHorizBlk + 1) / 2, m / 2, n / 2, FbyMap, false);

			for (MSB_y = 0; MSB_y < 8; MSB_y++)
				for (MSB_x = 0; MSB_x < 8; MSB_x++) {
					byBuf[MSB_y][MSB_x] = imgBuf[MSB_y + 1][MSB_x + 1];
				}
		}
	}

	/**
	 * The change flag lives in slot 3 of cell (m+2, n+2), the entry GetMacroBlk loads into
	 * cMap[4][4]; for numOfHorizBlk 17 and m = n = 0 that is index (17*2+2)*4+3 = 147.
	 */
	boolean MacroBlkChanged_FyMap(int numOfHorizBlk, int m, int n, short[] FyMap) {
		int y;
		int tempIndex;
		int ver1 = 1, ver_ = 1, hor1 = 1, hor_ = 1;
		tempIndex = numOfHorizBlk * (m + ver1 + ver_) + (n + hor1 + hor_);
		y = FyMap[(tempIndex << 2) + 3];
		if ((y & _CHANGE_MASK) == 0)
			return (false);
		else
			return (true);
	}

	/**
	 * Same lookup as MacroBlkChanged_FyMap, on the ry chroma map with the halved grid width and
	 * position.
	 */
	boolean MacroBlkChanged_FryMap(int numOfHorizBlk, int m, int n, short[] FryMap) {
		int y;
		int tempIndex;
		int ver1 = 1, ver_ = 1, hor1 = 1, hor_ = 1;
		tempIndex = numOfHorizBlk * (m + ver1 + ver_) + (n + hor1 + hor_);
		y = FryMap[(tempIndex << 2) + 3];
		if ((y & _CHANGE_MASK) == 0)
			return (false);
		else
			return (true);
	}

	/**
	 * Same lookup on the by chroma map.
	 */
	boolean MacroBlkChanged_FbyMap(int numOfHorizBlk, int m, int n, short[] FbyMap) {
		int y;
		int tempIndex;
		int ver1 = 1, ver_ = 1, hor1 = 1, hor_ = 1;
		tempIndex = numOfHorizBlk * (m + ver1 + ver_) + (n + hor1 + hor_);
		y = FbyMap[(tempIndex << 2) + 3];
		if ((y & _CHANGE_MASK) == 0)
			return (false);
		else
			return (true);
	}

	/**
	 * True when any of the four luma macroblocks or, in color mode, either chroma macroblock
	 * carries the change flag; it returns at the first hit.
	 */
	boolean SuperBlkChanged(int m, int n) {
		int i, j;
		for (i = 0; i < 2; i++)
			for (j = 0; j < 2; j++) {
				if (MacroBlkChanged_FyMap(FnumOfHorizBlk, m + i * 2, n + j * 2, FyMap))
					return (true);
			}
		if (!isBW) {
			if (MacroBlkChanged_FryMap(((FnumOfHorizBlk + 1) / 2), m / 2, n / 2, FryMap))
				return (true);
			if (MacroBlkChanged_FbyMap(((FnumOfHorizBlk + 1) / 2), m / 2, n / 2, FbyMap))
				return (true);
		}
		return (false);
	}

	/**
	 * Sets or clears bit 9 in the entry the change tests read, leaving level, index and 2x2 flag
	 * intact; the array is changed in place and returned.
	 */
	short[] SetMacroBlkChange(int numOfHorizBlk, int m, int n, short[] FyMap, boolean isChanged) {
		int tempIndex;
		int ver1 = 1, ver_ = 1, hor1 = 1, hor_ = 1;
		tempIndex = (numOfHorizBlk) * (m + ver1 + ver_) + (n + hor1 + hor_);
		if (isChanged)
			FyMap[(tempIndex << 2) + 3] |= _CHANGE_MASK;
		else
			FyMap[(tempIndex << 2) + 3] &= ~(_CHANGE_MASK);
		return (FyMap);
	}

	/**
	 * Inverse of GetMacroBlk: writes all 25 cMap entries back to the same slots, including the top
	 * row and left column held in neighbour cells.
	 */
	short[] PutMacroBlk(int numOfHorizBlk, int m, int n, short[] FyMap) {
		int i, j, x, y;
		int tempIndex;
		int ver_ = 1, hor_ = 1;
		for (i = 0; i < 2; i++) {
			tempIndex = (numOfHorizBlk * (m + ver_ + i) + (n + hor_ - 1)) << 2;
			FyMap[tempIndex + 1] = cMap[i * 2 + 1][0];
			FyMap[tempIndex + 3] = cMap[i * 2 + 2][0];
			for (j = 0; j < 2; j++) {
				tempIndex = (numOfHorizBlk * (m + ver_ + i) + (n + hor_ + j)) << 2;
				for (x = 0; x < 2; x++)
					for (y = 0; y < 2; y++) {
						FyMap[tempIndex + (x * 2 + y)] = cMap[i * 2 + x + 1][j * 2 + y + 1];
					}
			}
		}
		for (i = 0; i < 2; i++) {
			tempIndex = (numOfHorizBlk * (m + ver_ - 1) + (n + hor_ + i)) << 2;
			for (j = 0; j < 2; j++) {
				FyMap[tempIndex + (j + 2)] = cMap[0][j + i * 2 + 1];
			}
		}
		tempIndex = (numOfHorizBlk * (m + ver_ - 1) + (n + hor_ - 1)) << 2;
		FyMap[tempIndex + 3] = (cMap[0][0]);
		return (FyMap);
	}

	/**
	 * Reads one macroblock's coding into cMap, quadrant by quadrant in row-major order. It returns
	 * false as soon as the stream runs out, leaving cMap partly updated. Only rows and columns 1-4
	 * are written; row 0 and column 0 are only read.
	 */
	boolean UnPackMacroBlk(boolean isChroma) {
		int edge;
		if (isChroma)
			edge = -4;
		else
			edge = 252;

		int i, j, m, n, x, y;
		if (isChroma)
			uv_macroBlk++;
		else
			y_macroBlk++;
		for (i = 0; i < 2; i++)
			for (j = 0; j < 2; j++) {
				if (!GetBits_upmb(1))
					return false;
				// A 0 bit selects 4x4 mode: the bottom-right point may get a new level and 8-bit
				// index. The other three points are recomputed from it and from points above and
				// to the left, so earlier quadrants must already be final.
				if (data_upmb == 0) {
					if (isChroma)
						uv_4x4Blk++;
					else
						y_4x4Blk++;
					x = 2 + 2 * i;
					y = 2 + 2 * j;
					cMap[x][y] &= (~_2x2_MASK);
					cMap[x - 1][y - 1] &= (~_2x2_MASK);
					cMap[x - 1][y] &= (~_2x2_MASK);
					cMap[x][y - 1] &= (~_2x2_MASK);
					if (!GetBits_upmb(1))
						return false;
					if (data_upmb == 1) {
						if (isChroma)
							uv_4x4Corner++;
						else
							y_4x4Corner++;
						if (!GetBits_upmb(_BIT_PER_CORNER))
							return false;
						// Clears bits 10-15, then stores the 6-bit value v, which reads back as
						// 4v; for chroma a v of 32 or more reads back negative, e.g. 40 gives -96.
						cMap[x][y] &= (_CORNER_MASK ^ 0xffff);
						cMap[x][y] |= (data_upmb << 10);
					}
					if (!GetBits_upmb(1))
						return false;
					if (data_upmb == 1) {
						if (isChroma)
							uv_4x4Vector++;
						else
							y_4x4Vector++;
						if (!GetBits_upmb(_BIT_PER_4x4INDEX))
							return false;
						cMap[x][y] &= (~(_INDEX_MASK & 0xff));
						cMap[x][y] |= data_upmb;
					}
					// Midpoint with the point two rows up: levels 120 and 100 give 110+2 = 112. It
					// is stored as field 28, because the mask keeps only bits 10-15 and so rounds
					// down to a multiple of 4.
					data_upmb = (((((cMap[x][y] >> 8) & edge) + ((cMap[x - 2][y] >> 8) & edge)) >> 1) + 2);
					cMap[x - 1][y] &= (_INDEX_MASK | _2x2_MASK | _CHANGE_MASK);
					cMap[x - 1][y] |= (data_upmb << 8) & _CORNER_MASK;

					data_upmb = (((((cMap[x][y] >> 8) & edge) + ((cMap[x][y - 2] >> 8) & edge)) >> 1) + 2);
					cMap[x][y - 1] &= (_INDEX_MASK | _2x2_MASK | _CHANGE_MASK);
					cMap[x][y - 1] |= (data_upmb << 8) & _CORNER_MASK;

					// The centre averages each column pair, averages those two results and adds 2.
					data_upmb = (((((cMap[x][y] >> 8) & edge) + ((cMap[x - 2][y] >> 8) & edge)) >> 1)
							+ ((((cMap[x][y - 2] >> 8) & edge) + ((cMap[x - 2][y - 2] >> 8) & edge)) >> 1) >> 1) + 2;
					cMap[x - 1][y - 1] &= (_INDEX_MASK | _2x2_MASK | _CHANGE_MASK);
					cMap[x - 1][y - 1] |= (data_upmb << 8) & _CORNER_MASK;
				} else {
					for (m = 0; m < 2; m++)
						for (n = 0; n < 2; n++) {
							if (isChroma)
								uv_2x2Blk++;
							else
								y_2x2Blk++;
							x = 1 + 2 * i + m;
							y = 1 + 2 * j + n;
							cMap[x][y] |= _2x2_MASK;
							if (!GetBits_upmb(1))
								return false;
							if (data_upmb == 1) {
								if (isChroma)
									uv_2x2Corner++;
								else
									y_2x2Corner++;
								if (!GetBits_upmb(_BIT_PER_CORNER))
									return false;
								cMap[x][y] &= (_CORNER_MASK ^ 0xffff);
								cMap[x][y] |= (data_upmb << 10);
							}
							if (!GetBits_upmb(1))
								return false;
							if (data_upmb == 1) {
								if (isChroma)
									uv_2x2Vector++;
								else
									y_2x2Vector++;
								if (!GetBits_upmb(_BIT_PER_2x2INDEX))
									return false;
								// ~_INDEX_MASK clears the whole 8-bit field, so no high bits of a
								// former 4x4 index remain.
								cMap[x][y] &= (~_INDEX_MASK);
								cMap[x][y] |= data_upmb;
							}
						}
				}
			}
		return true;
	}

	/**
	 * Loads the 5x5 cMap for macroblock (m, n). Rows and columns 1-4 come from cells (m+1..m+2,
	 * n+1..n+2). Column 0 comes from right-hand slots 1 and 3 of cells in column n, row 0 from
	 * bottom slots 2 and 3 of cells in row m, and cMap[0][0] from slot 3 of cell (m, n). The array
	 * is only read.
	 */
	short[] GetMacroBlk(int numOfHorizBlk, int m, int n, short[] FyMap) {
		int i, j, x, y;
		int tempIndex;
		int ver_ = 1, hor_ = 1;
		for (i = 0; i < 2; i++) {
			tempIndex = (numOfHorizBlk * (m + ver_ + i) + (n + hor_ - 1)) << 2;
			cMap[i * 2 + 1][0] = FyMap[tempIndex + 1];
			cMap[i * 2 + 2][0] = FyMap[tempIndex + 3];
			for (j = 0; j < 2; j++) {
				tempIndex = (numOfHorizBlk * (m + ver_ + i) + (n + hor_ + j)) << 2;
				for (x = 0; x < 2; x++)
					for (y = 0; y < 2; y++) {
						cMap[i * 2 + x + 1][j * 2 + y + 1] = FyMap[tempIndex + (x * 2 + y)];
					}
			}
		}
		for (i = 0; i < 2; i++) {
			tempIndex = (numOfHorizBlk * (m + ver_ - 1) + (n + hor_ + i)) << 2;
			for (j = 0; j < 2; j++) {
				cMap[0][j + i * 2 + 1] = FyMap[tempIndex + (j + 2)];
			}
		}
		tempIndex = (numOfHorizBlk * (m + ver_ - 1) + (n + hor_ - 1)) << 2;
		cMap[0][0] = FyMap[tempIndex + 3];
		return (FyMap);
	}

	/**
	 * Sizes maps at 4 shorts per cell: luma gets (w/4+1)*(h/4+1) cells and each chroma map
	 * (w/8+1)*(h/8+1), e.g. 64x48 gives 17*13*4 = 884 and 9*7*4 = 252. Maps are dropped and
	 * recreated only when a length differs; all are then reset.
	 */
	void AllocateBuffer() {
		int tw = width;
		int th = height;
		int tY = ((tw / 4) + 1) * ((th / 4) + 1) * 4;
		int tRY = ((tw / 8) + 1) * ((th / 8) + 1) * 4;
		int tBY = ((tw / 8) + 1) * ((th / 8) + 1) * 4;
		if (tY != FyMapLen || tRY != FryMapLen || tBY != FbyMapLen)
			FreeBuffer();
		if (FyMap == null) {
			if (tY > 0) {
				FyMap = new short[tY];
				FyMapLen = tY;
			}
		}
		if (FryMap == null) {
			if (tRY > 0) {
				FryMap = new short[tRY];
				FryMapLen = tRY;
			}
		}
		if (FbyMap == null) {
			if (tBY > 0) {
				FbyMap = new short[tBY];
				FbyMapLen = tBY;
			}
		}
		ResetBuffer();
	}

	/**
	 * Drops all three maps and zeroes their lengths so AllocateBuffer creates fresh ones.
	 */
	void FreeBuffer() {
		if (FbyMap != null) {
			FbyMap = null;
			FbyMapLen = 0;
		}
		if (FryMap != null) {
			FryMap = null;
			FryMapLen = 0;
		}
		if (FyMap != null) {
			FyMap = null;
			FyMapLen = 0;
		}
	}

	/**
	 * bitMask[k] keeps the low k bits; k runs 0-15, so one read is limited to 15 bits.
	 */
	int[] bitMask = { 0x0, 0x1, 0x3, 0x7, 0xF, 0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF,
			0x7FFF };

	/**
	 * Reads bits least significant first into data_dsb. When too few bits are buffered, it keeps
	 * the leftover bits as the low part and refills with the next two bytes, the first as the low
	 * byte. It returns false when no byte is left or the last byte cannot cover the request.
	 */
	boolean GetBits(int bits) {
		int bitBuf;
		if (FbitCount >= bits) {
			data_dsb = FbyteBuf & bitMask[bits];
			FbyteBuf = FbyteBuf >> bits;
			FbitCount = FbitCount - bits;
		} else {
			bitBuf = FbitCount;
			data_dsb = FbyteBuf;
			if (FbyteCount >= FrawLength)
				return false;
			FbyteBuf = Fraw[FbyteCount];
			FbyteCount++;
			FbitCount = 8;
			if (FbyteCount < FrawLength) {
				FbyteBuf = (FbyteBuf & 0xff) | (Fraw[FbyteCount] << 8);
				FbyteCount++;
				FbitCount += 8;
			} else if (bits > (FbitCount + bitBuf))
				return false;
			// Example: 3 leftover bits 101, a request for 6, next bytes 0x2A and 0x01. The buffer
			// becomes 0x12A and the result is (0x12A << 3 | 5) & 0x3F = 0x15. Then 3 bits are
			// dropped, leaving 0x25 with 13 bits.
			data_dsb = (data_dsb & bitMask[bitBuf]) | (FbyteBuf << bitBuf);
			data_dsb &= bitMask[bits];
			FbyteBuf = FbyteBuf >> (bits - bitBuf);
			FbitCount = FbitCount - (bits - bitBuf);
		}
		return true;
	}

	/**
	 * Same reader writing data_upmb; both advance the same state, so their reads interleave in one
	 * stream.
	 */
	boolean GetBits_upmb(int bits) {
		int bitBuf;
		if (FbitCount >= bits) {
			data_upmb = FbyteBuf & bitMask[bits];
			FbyteBuf = FbyteBuf >> bits;
			FbitCount = FbitCount - bits;
		} else {
			bitBuf = FbitCount;
			data_upmb = FbyteBuf;
			if (FbyteCount >= FrawLength)
				return false;
			FbyteBuf = Fraw[FbyteCount];
			FbyteCount++;
			FbitCount = 8;
			if (FbyteCount < FrawLength) {
				FbyteBuf = (FbyteBuf & 0xff) | (Fraw[FbyteCount] << 8);
				FbyteCount++;
				FbitCount += 8;
			} else if (bits > (FbitCount + bitBuf))
				return false;
			data_upmb = (data_upmb & bitMask[bitBuf]) | (FbyteBuf << bitBuf);
			data_upmb &= bitMask[bits];
			FbyteBuf = FbyteBuf >> (bits - bitBuf);
			FbitCount = FbitCount - (bits - bitBuf);
		}
		return true;
	}

	/**
	 * Parses one superblock: a flag bit per luma macroblock in row-major order, then in color mode
	 * one flag each for the ry and by chroma macroblocks. A set flag loads the macroblock, unpacks
	 * it, stores it back and marks it changed. A clear flag leaves the map from the last frame
	 * untouched.
	 */
	boolean DecodeSuperBlk(int m, int n) {
		int i, j;
		FnumOfHorizBlk = width / 4 + 1;
		for (i = 0; i < 2; i++)
			for (j = 0; j < 2; j++) {
				if (!GetBits(1))
					return false;
				if (data_dsb == 1) {
					FyMap = GetMacroBlk(FnumOfHorizBlk, m + i * 2, n + j * 2, FyMap);

					if (!UnPackMacroBlk(false))
						return false;
					FyMap = PutMacroBlk(FnumOfHorizBlk, m + i * 2, n + j * 2, FyMap);
					FyMap = SetMacroBlkChange(FnumOfHorizBlk, m + i * 2, n + j * 2, FyMap, true);
				}
			}
		if (!isBW) {
			if (!GetBits(1))
				return false;
			if (data_dsb == 1) {
				FryMap = GetMacroBlk(((FnumOfHorizBlk + 1) / 2), m / 2, n / 2, FryMap);

				if (!UnPackMacroBlk(true))
					return false;
				FryMap = PutMacroBlk(((FnumOfHorizBlk + 1) / 2), m / 2, n / 2, FryMap);
				FryMap = SetMacroBlkChange(((FnumOfHorizBlk + 1) / 2), m / 2, n / 2, FryMap, true);
			}

			if (!GetBits(1))
				return false;
			if (data_dsb == 1) {
				FbyMap = GetMacroBlk(((FnumOfHorizBlk + 1) / 2), m / 2, n / 2, FbyMap);

				if (!UnPackMacroBlk(true))
					return false;
				FbyMap = PutMacroBlk(((FnumOfHorizBlk + 1) / 2), m / 2, n / 2, FbyMap);
				FbyMap = SetMacroBlkChange(((FnumOfHorizBlk + 1) / 2), m / 2, n / 2, FbyMap, true);
			}
		}
		return true;
	}

	/**
	 * Decodes one frame into pix and returns that same array each call, or null if the stream ends
	 * early with maps possibly partly updated. The bit reader restarts at the first byte but the
	 * maps are kept, so frames build on each other.
	 */
	public int[] decoding(byte[] data) {
		int m, n;

		FrawLength = data.length;
		Fraw = data;
		FbitCount = 0;
		FbyteCount = 0;

		if (top == bottom && left == right) {
			left = 0;
			top = 0;
			right = width;
			bottom = height;
		}
		if (isCompressed) {
			y_macroBlk = 0;
			y_4x4Blk = 0;
			y_4x4Corner = 0;
			y_4x4Vector = 0;
			y_2x2Blk = 0;
			y_2x2Corner = 0;
			y_2x2Vector = 0;

			uv_macroBlk = 0;
			uv_4x4Blk = 0;
			uv_4x4Corner = 0;
			uv_4x4Vector = 0;
			uv_2x2Blk = 0;
			uv_2x2Corner = 0;
			uv_2x2Vector = 0;
			// Superblocks step 4 grid units, i.e. 16 pixels: width 64 gives n = 0, 4, 8, 12. The
			// whole frame is parsed before any pixel is rebuilt.
			for (m = top / 4; m < bottom / 4; m += 4)
				for (n = left / 4; n < right / 4; n += 4) {
					if (!DecodeSuperBlk(m, n))
						return null;
				}
			for (m = top / 4; m < bottom / 4; m += 4) {
				for (n = left / 4; n < right / 4; n += 4) {
					if (SuperBlkChanged(m, n)) {
					}
					// Every superblock in the region is rebuilt, then written as gray or color.
					MakeSuperBlk(m, n);
					if (isBW) {
						YToBlk(m, n);
					} else {
						YuvToRgbBlk(m, n);
					}
				}

			}
		}
		return pix;
	}
}
