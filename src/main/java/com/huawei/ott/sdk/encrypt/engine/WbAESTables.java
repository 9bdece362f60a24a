/*
 * At class load, computes the S-boxes and the eleven AES-128 round keys of a fixed key. On request
 * it turns them into per-round tables of 4096 words for encryption or decryption. Each entry folds
 * in the S-box, that byte's MixColumns share and, on the k = 0 entry, the round key. An output
 * word is the XOR of the four entries its input bytes select.
 */
package com.huawei.ott.sdk.encrypt.engine;

/**
 * Builds the lookup tables of WbAES: AES-128 with its round keys folded into the tables, one
 * table round per AES round. A table round reads byte k of its input word (i + k) mod 4 (encrypt)
 * or (i - k) mod 4 (decrypt), so the tables carry ShiftRows; byte k of a word is (word >> 8k).
 * Index layout as WbAES.getIndex: round << 12 | word << 10 | byte << 8 | input.
 */
final class WbAESTables
{
    private static final int ROUND_SIZE = 4096;

    /**
     * The fixed AES-128 key of the local storage cipher.
     */
    private static final byte[] KEY = {
        0x41, 0x2B, 0x06, 0x09, 0x0B, 0x6C, 0x3B, 0x27, 0x0F, 0x6C, 0x58, 0x0C, 0x1c, 0x58, 0x72, 0x06
    };

    private static final int[] SBOX = new int[256];
    private static final int[] INV_SBOX = new int[256];
    /**
     * Round keys: ROUND_KEYS[r][c] is column c of round key r, row j at bits 8j.
     */
    private static final int[][] ROUND_KEYS = new int[11][4];

    private static final int[][] MIX = {{2, 3, 1, 1}, {1, 2, 3, 1}, {1, 1, 2, 3}, {3, 1, 1, 2}};
    private static final int[][] INV_MIX = {{14, 11, 13, 9}, {9, 14, 11, 13}, {13, 9, 14, 11}, {11, 13, 9, 14}};

    /**
     * Must stay after the array declarations. SBOX is filled first because expandKey's SubWord
     * reads it.
     */
    static
    {
        buildSbox();
        expandKey();
    }

    private WbAESTables()
    {
    }

    /**
     * @return the encryption tables of count rounds from firstRound
     */
    static int[] encryptRounds(int firstRound, int count)
    {
        int[] table = new int[count * ROUND_SIZE];
        for (int t = 0; t < count; t++)
        {
            int round = firstRound + t;
            for (int i = 0; i < 4; i++)
            {
                for (int k = 0; k < 4; k++)
                {
                    // Only round 0 reads the first round key, folded onto the input byte so the
                    // initial AddRoundKey needs no separate step.
                    int inKey = round == 0 ? row(ROUND_KEYS[0][(i + k) % 4], k) : 0;
                    for (int x = 0; x < 256; x++)
                    {
                        int b = SBOX[x ^ inKey];
                        // Rounds 0 to 8 mix columns; round 9 is the final AES round, which skips
                        // MixColumns and just places the S-box byte in row k.
                        int value = round < 9 ? mixContribution(MIX, k, b) : b << (8 * k);
                        if (k == 0)
                        {
                            // The next round key is added on the k = 0 entry only, so XORing the
                            // four entries of word i adds it exactly once.
                            value ^= ROUND_KEYS[round + 1][i];
                        }
                        // Round 3 built as t = 1 with i = 2, k = 1, x = 5 sits at 4096 + 2048 +
                        // 256 + 5 = 6405.
                        table[t * ROUND_SIZE + (i << 10 | k << 8 | x)] = value;
                    }
                }
            }
        }
        return table;
    }

    /**
     * @return the decryption tables of count rounds from firstRound
     */
    static int[] decryptRounds(int firstRound, int count)
    {
        int[] table = new int[count * ROUND_SIZE];
        for (int t = 0; t < count; t++)
        {
            int round = firstRound + t;
            for (int i = 0; i < 4; i++)
            {
                // Decrypt round r applies round key 9 - r passed through InvMixColumns, the
                // equivalent inverse cipher's key; round 9 ends with key 0 unmixed.
                int outKey = round < 9 ? invMixColumn(ROUND_KEYS[9 - round][i]) : ROUND_KEYS[0][i];
                for (int k = 0; k < 4; k++)
                {
                    // Round 0 folds round key 10 onto its input, undoing the last AddRoundKey of
                    // encryption.
                    int inKey = round == 0 ? row(ROUND_KEYS[10][(i - k + 4) % 4], k) : 0;
                    for (int x = 0; x < 256; x++)
                    {
                        int b = INV_SBOX[x ^ inKey];
                        int value = round < 9 ? mixContribution(INV_MIX, k, b) : b << (8 * k);
                        if (k == 0)
                        {
                            value ^= outKey;
                        }
                        table[t * ROUND_SIZE + (i << 10 | k << 8 | x)] = value;
                    }
                }
            }
        }
        return table;
    }

    private static int row(int column, int j)
    {
        return (column >>> (8 * j)) & 0xFF;
    }

    /**
     * Byte b's share of a mixed column from row k: with MIX, k = 0 and b = 1 the rows get 2, 1, 1,
     * 3, giving 0x03010102.
     */
    private static int mixContribution(int[][] matrix, int k, int b)
    {
        int word = 0;
        for (int j = 0; j < 4; j++)
        {
            word |= multiply(matrix[j][k], b) << (8 * j);
        }
        return word;
    }

    private static int invMixColumn(int column)
    {
        int word = 0;
        for (int j = 0; j < 4; j++)
        {
            int sum = 0;
            for (int k = 0; k < 4; k++)
            {
                sum ^= multiply(INV_MIX[j][k], row(column, k));
            }
            word |= sum << (8 * j);
        }
        return word;
    }

    /**
     * Multiplies in GF(2^8), reducing by the AES polynomial 0x11B; multiply(0x80, 2) gives 0x1B.
     */
    private static int multiply(int a, int b)
    {
        int result = 0;
        while (b != 0)
        {
            if ((b & 1) != 0)
            {
                result ^= a;
            }
            a <<= 1;
            if ((a & 0x100) != 0)
            {
                a ^= 0x11B;
            }
            b >>= 1;
        }
        return result;
    }

    private static void buildSbox()
    {
        for (int x = 0; x < 256; x++)
        {
            int inverse = 0;
            if (x != 0)
            {
                // Finds the multiplicative inverse by trying every y; 0 has none and keeps 0.
                for (int y = 1; y < 256; y++)
                {
                    if (multiply(x, y) == 1)
                    {
                        inverse = y;
                        break;
                    }
                }
            }
            int s = inverse;
            // The affine step XORs the inverse with its four left rotations and 0x63, so SBOX[0]
            // is 0x63.
            for (int shift = 1; shift <= 4; shift++)
            {
                s ^= ((inverse << shift) | (inverse >>> (8 - shift))) & 0xFF;
            }
            s ^= 0x63;
            SBOX[x] = s;
            INV_SBOX[s] = x;
        }
    }

    private static void expandKey()
    {
        int[] words = new int[44];
        for (int c = 0; c < 4; c++)
        {
            // Key byte 4c + j goes to row j of word c, low byte first, matching ROUND_KEYS.
            words[c] = (KEY[4 * c] & 0xFF) | (KEY[4 * c + 1] & 0xFF) << 8 | (KEY[4 * c + 2] & 0xFF) << 16
                    | (KEY[4 * c + 3] & 0xFF) << 24;
        }
        int rcon = 1;
        for (int w = 4; w < 44; w++)
        {
            int temp = words[w - 1];
            if (w % 4 == 0)
            {
                // RotWord, SubWord, Rcon (row 0 is the low byte)
                temp = (temp >>> 8) | (temp << 24);
                temp = SBOX[temp & 0xFF] | SBOX[(temp >>> 8) & 0xFF] << 8 | SBOX[(temp >>> 16) & 0xFF] << 16
                        | SBOX[(temp >>> 24) & 0xFF] << 24;
                temp ^= rcon;
                // Rcon doubles in GF(2^8), giving 1, 2, 4, ..., 0x80, then 0x1B and 0x36 for the
                // ten key rounds.
                rcon = multiply(rcon, 2);
            }
            words[w] = words[w - 4] ^ temp;
        }
        for (int r = 0; r < 11; r++)
        {
            System.arraycopy(words, 4 * r, ROUND_KEYS[r], 0, 4);
        }
    }
}
