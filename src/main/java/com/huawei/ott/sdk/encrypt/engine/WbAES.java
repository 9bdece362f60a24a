/*
 * Runs a table-driven block cipher over a fixed 16-byte block in ten rounds. The constructor lays
 * five encrypt table parts and five decrypt table parts end to end in two flat int arrays. Each
 * call reads the block as four big-endian words, runs ten lookup rounds that alternate between two
 * AESParam holders, and writes the final state out as a new 16-byte array. After construction the
 * tables are only read, and each call builds its own state holders.
 */
package com.huawei.ott.sdk.encrypt.engine;

/**
 * 混淆白盒 AES加密引擎
 */
final class WbAES {

	/**
	 * Holds 40 * 1024 = 40960 ints, which covers the largest index getIndex can produce: round 9,
	 * word 3, table 3, byte 255 gives 36864 + 3072 + 768 + 255 = 40959.
	 */
	private int[] EncryptTable = new int[40 * 1024];
	private int[] DecryptTable = new int[40 * 1024];

	public WbAES()
	{
		// Each part is copied at the offset where the previous one ended. If the lengths add up to
		// more than 40960, System.arraycopy throws IndexOutOfBoundsException and construction
		// fails.
		int startIndex = 0;
		// 对整个数字进行加密表初始化
		System.arraycopy(EncryptTable1.table, 0, EncryptTable, startIndex, EncryptTable1.table.length);

		startIndex += EncryptTable1.table.length;
		System.arraycopy(EncryptTable2.table, 0, EncryptTable, startIndex, EncryptTable2.table.length);

		startIndex += EncryptTable2.table.length;
		System.arraycopy(EncryptTable3.table, 0, EncryptTable, startIndex, EncryptTable3.table.length);

		startIndex += EncryptTable3.table.length;
		System.arraycopy(EncryptTable4.table, 0, EncryptTable, startIndex, EncryptTable4.table.length);

		startIndex += EncryptTable4.table.length;
		System.arraycopy(EncryptTable5.table, 0, EncryptTable, startIndex, EncryptTable5.table.length);

		startIndex = 0;
		System.arraycopy(DecryptTable1.table, 0, DecryptTable, startIndex, DecryptTable1.table.length);

		startIndex += DecryptTable1.table.length;
		System.arraycopy(DecryptTable2.table, 0, DecryptTable, startIndex, DecryptTable2.table.length);

		startIndex += DecryptTable2.table.length;
		System.arraycopy(DecryptTable3.table, 0, DecryptTable, startIndex, DecryptTable3.table.length);

		startIndex += DecryptTable3.table.length;
		System.arraycopy(DecryptTable4.table, 0, DecryptTable, startIndex, DecryptTable4.table.length);

		startIndex += DecryptTable4.table.length;
		System.arraycopy(DecryptTable5.table, 0, DecryptTable, startIndex, DecryptTable5.table.length);
	}

	/**
	 * Reads four bytes in big-endian order, so bytes 01 02 03 04 give 0x01020304. It returns 0
	 * when the array is null, the offset is negative or the four bytes run past the end of the
	 * array.
	 */
	private int getIntFromByteArray(byte[] sb, int offset) {
		if (null == sb || offset < 0 || (offset + 4) > sb.length) {
			return 0;
		}

		int num = 0;
		num = (0xFF & sb[offset + 3]) | ((0xFF & sb[offset + 2]) << 8) | ((0xFF & sb[offset + 1]) << 16)
				| ((0xFF & sb[offset + 0]) << 24);
		return num;
	}

	/**
	 * Reverses getIntFromByteArray: the high byte goes to offset and the low byte to offset + 3. A
	 * null array, or one too short to hold four bytes, is left unchanged.
	 */
	private void setIntToByteArray(byte[] sb, int num,int offset) {
		if (null == sb  || (offset + 4) > sb.length) {
			return;
		}

		sb[offset + 0] = (byte) (0xFF & (num >> 24));
		sb[offset + 1] = (byte) (0xFF & (num >> 16));
		sb[offset + 2] = (byte) (0xFF & (num >> 8));
		sb[offset + 3] = (byte) (0xFF & num);
	}

	/**
	 * Packs the position into bits: the input byte in bits 0-7, the table in bits 8-9, the word in
	 * bits 10-11 and the round from bit 12 up, so each round owns 4096 entries. For example, round
	 * 2, word 1, table 3, byte 0x10 gives 8192 + 1024 + 768 + 16 = 10000.
	 */
	private int getIndex(int round, int index, int table, int input){
		return round << 12 | index << 10 | table << 8 | input;
	}

	/**
	 * Output word j XORs four lookups: byte 0 of word j, byte 1 of word j-1, byte 2 of word j-2
	 * and byte 3 of word j-3, all mod 4. pOut must be a different object from pIn, because pIn's
	 * words are still read after earlier output words have been set.
	 */
	private void wbAESBRound(AESParam pOut, AESParam pIn, int nRound) {
		pOut.word0 = DecryptTable[getIndex(nRound, 0, 0, (pIn.word0 & 0x00FF))] ^
				DecryptTable[getIndex(nRound, 0, 1, (pIn.word3 >> 8) & 0x00FF)] ^
				DecryptTable[getIndex(nRound, 0, 2, (pIn.word2 >> 16) & 0x00FF)] ^
				DecryptTable[getIndex(nRound, 0, 3, (pIn.word1 >> 24) & 0x00FF)];
		pOut.word1 = DecryptTable[getIndex(nRound, 1, 0, (pIn.word1 & 0x00FF))] ^
				DecryptTable[getIndex(nRound, 1, 1, (pIn.word0 >> 8) & 0x00FF)] ^
				DecryptTable[getIndex(nRound, 1, 2, (pIn.word3 >> 16) & 0x00FF)] ^
				DecryptTable[getIndex(nRound, 1, 3, (pIn.word2 >> 24) & 0x00FF)]; /* word1 */
		pOut.word2 = DecryptTable[getIndex(nRound, 2, 0, (pIn.word2 & 0x00FF))] ^
				DecryptTable[getIndex(nRound, 2, 1, (pIn.word1 >> 8) & 0x00FF)] ^
				DecryptTable[getIndex(nRound, 2, 2, (pIn.word0 >> 16) & 0x00FF)] ^
				DecryptTable[getIndex(nRound, 2, 3, (pIn.word3 >> 24) & 0x00FF)]; /* word2 */
		pOut.word3 = DecryptTable[getIndex(nRound, 3, 0, (pIn.word3 & 0x00FF))] ^
				DecryptTable[getIndex(nRound, 3, 1, (pIn.word2 >> 8) & 0x00FF)] ^
				DecryptTable[getIndex(nRound, 3, 2, (pIn.word1 >> 16) & 0x00FF)] ^
				DecryptTable[getIndex(nRound, 3, 3, (pIn.word0 >> 24) & 0x00FF)]; /* word3 */
	}

	/**
	 * Output word j XORs four lookups: byte 0 of word j, byte 1 of word j+1, byte 2 of word j+2
	 * and byte 3 of word j+3, all mod 4. As in the decrypt round, pOut and pIn must be separate
	 * objects.
	 */
	private void wbAESFRound(AESParam pOut, AESParam pIn, int nRound) {
		// The mask after each shift is needed because >> is an arithmetic shift: for 0x80123456,
		// shifting by 24 gives 0xFFFFFF80, and & 0x00FF brings it back to 0x80.
		pOut.word0 = EncryptTable[getIndex(nRound, 0, 0, (pIn.word0 & 0x00FF))] ^
				EncryptTable[getIndex(nRound, 0, 1, (pIn.word1 >> 8) & 0x00FF)] ^
				EncryptTable[getIndex(nRound, 0, 2, (pIn.word2 >> 16) & 0x00FF)] ^
				EncryptTable[getIndex(nRound, 0, 3, (pIn.word3 >> 24) & 0x00FF)];
		pOut.word1 = EncryptTable[getIndex(nRound, 1, 0, (pIn.word1 & 0x00FF))] ^
				EncryptTable[getIndex(nRound, 1, 1, (pIn.word2 >> 8) & 0x00FF)] ^
				EncryptTable[getIndex(nRound, 1, 2, (pIn.word3 >> 16) & 0x00FF)] ^
				EncryptTable[getIndex(nRound, 1, 3, (pIn.word0 >> 24) & 0x00FF)]; /* word1 */
		pOut.word2 = EncryptTable[getIndex(nRound,2, 0, (pIn.word2 & 0x00FF))] ^
				EncryptTable[getIndex(nRound,2, 1, (pIn.word3 >> 8) & 0x00FF)] ^
				EncryptTable[getIndex(nRound,2, 2, (pIn.word0 >> 16) & 0x00FF)] ^
				EncryptTable[getIndex(nRound,2, 3, (pIn.word1 >> 24) & 0x00FF)]; /* word2 */
		pOut.word3 = EncryptTable[getIndex(nRound,3, 0, (pIn.word3 & 0x00FF))] ^
				EncryptTable[getIndex(nRound,3, 1, (pIn.word0 >> 8) & 0x00FF)] ^
				EncryptTable[getIndex(nRound,3, 2, (pIn.word1 >> 16) & 0x00FF)] ^
				EncryptTable[getIndex(nRound,3, 3, (pIn.word2 >> 24) & 0x00FF)]; /* word3 */
	}

	static class AESParam {
		protected int word0;
		protected int word1;
		protected int word2;
		protected int word3;
	}

	protected byte[] wbAESDecrypt(byte[] pString) {
		AESParam aesParamA = new AESParam();
		AESParam aesParamB = new AESParam();
		aesParamA.word0 = getIntFromByteArray(pString,0);
		aesParamA.word1 = getIntFromByteArray(pString,4);
		aesParamA.word2 = getIntFromByteArray(pString,8);
		aesParamA.word3 = getIntFromByteArray(pString,12);
		// Rounds 0 to 9 pass the state back and forth between the two holders. Because the count
		// of ten is even, the final state lands in aesParamA, which is the holder written out.
		// Changing the number of rounds would change which holder must be read.
		wbAESBRound(aesParamB,aesParamA,0);
		wbAESBRound(aesParamA,aesParamB,1);
		wbAESBRound(aesParamB,aesParamA,2);
		wbAESBRound(aesParamA,aesParamB,3);
		wbAESBRound(aesParamB,aesParamA,4);
		wbAESBRound(aesParamA,aesParamB,5);
		wbAESBRound(aesParamB,aesParamA,6);
		wbAESBRound(aesParamA,aesParamB,7);
		wbAESBRound(aesParamB,aesParamA,8);
		wbAESBRound(aesParamA,aesParamB,9);
		byte[] outdata = new byte[16];
		setIntToByteArray(outdata, aesParamA.word0, 0);
		setIntToByteArray(outdata, aesParamA.word1, 4);
		setIntToByteArray(outdata, aesParamA.word2, 8);
		setIntToByteArray(outdata, aesParamA.word3, 12);
		return outdata;
	}

	protected byte[] wbAESEncrypt(byte[] pString) {
		AESParam aesParamA = new AESParam();
		AESParam aesParamB = new AESParam();
		aesParamA.word0 = getIntFromByteArray(pString,0);
		aesParamA.word1 = getIntFromByteArray(pString,4);
		aesParamA.word2 = getIntFromByteArray(pString,8);
		aesParamA.word3 = getIntFromByteArray(pString,12);
		wbAESFRound(aesParamB, aesParamA, 0);
		wbAESFRound(aesParamA, aesParamB, 1);
		wbAESFRound(aesParamB, aesParamA, 2);
		wbAESFRound(aesParamA, aesParamB, 3);
		wbAESFRound(aesParamB, aesParamA, 4);
		wbAESFRound(aesParamA, aesParamB, 5);
		wbAESFRound(aesParamB, aesParamA, 6);
		wbAESFRound(aesParamA, aesParamB, 7);
		wbAESFRound(aesParamB, aesParamA, 8);
		wbAESFRound(aesParamA, aesParamB, 9);
		byte[] outdata = new byte[16];
		setIntToByteArray(outdata, aesParamA.word0, 0);
		setIntToByteArray(outdata, aesParamA.word1, 4);
		setIntToByteArray(outdata, aesParamA.word2, 8);
		setIntToByteArray(outdata, aesParamA.word3, 12);
		return outdata;
	}
}
