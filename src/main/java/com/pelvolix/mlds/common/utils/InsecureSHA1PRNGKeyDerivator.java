/*
 * deriveInsecureKey lays the seed, a 64-bit counter and a length into SHA-1 blocks and calls
 * compress on them. Both methods share the 80-word array w and the five-word state h. h is never
 * reset, so each 20-byte output step continues from the state the previous blocks left.
 */
package com.pelvolix.mlds.common.utils;

/**
 * 由口令得到 AES 密钥：给出与旧版 Android "Crypto" 提供者的 SHA1PRNG（setSeed(口令) 后
 * nextBytes）相同的字节，这样 Android P 以后仍能用同一口令解开以前加密的文件。
 * 只用于兼容旧数据，不是安全的密钥派生。
 *
 * 做法：口令字节按 SHA-1 的 64 字节分块依次压缩；剩余字节后面放 64 位计数器、0x80 结束标记
 * 和位长度，再压缩一次，得到的 20 字节依次作为输出，计数器加一后继续，直到够长。
 * 其中保留了旧实现的几处细节（计数器位置按 (剩余字节数 + 7) / 4 计算、位长度多算 64 位、
 * 超过 48 字节时的附加块），否则得到的密钥与旧数据对不上。
 */
public final class InsecureSHA1PRNGKeyDerivator {

	/**
	 * END_FLAGS[n] puts the 0x80 end byte into byte n of a word; RIGHT1, RIGHT2, LEFT and MASK
	 * split the counter across three words when it starts n bytes into a word.
	 */
	private static final int[] END_FLAGS = { 0x80000000, 0x800000, 0x8000, 0x80 };
	private static final int[] RIGHT1 = { 0, 40, 48, 56 };
	private static final int[] RIGHT2 = { 0, 8, 16, 24 };
	private static final int[] LEFT = { 0, 24, 16, 8 };
	private static final long[] MASK = { 0xFFFFFFFFL, 0x00FFFFFFL, 0x0000FFFFL, 0x000000FFL };

	private InsecureSHA1PRNGKeyDerivator() {
	}

	public static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
		// w[0..15]：当前块；w[16..79]：SHA-1 扩展字（会被下一次写计数器时用到，故共用一个数组）
		int[] w = new int[80];
		int[] h = { 0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0 };

		// 口令按大端序写入 32 位字，满 16 个字（64 字节）压缩一次
		int word = 0;
		int i = 0;
		// A block is compressed as soon as its 16 words fill, so after this loop w holds only the
		// unfinished last block.
		for (; i + 4 <= seed.length; i += 4) {
			w[word++] = ((seed[i] & 0xFF) << 24) | ((seed[i + 1] & 0xFF) << 16)
					| ((seed[i + 2] & 0xFF) << 8) | (seed[i + 3] & 0xFF);
			if (word == 16) {
				compress(w, h);
				word = 0;
			}
		}
		if (i < seed.length) {
			int last = 0;
			for (int shift = 24; i < seed.length; i++, shift -= 8) {
				last |= (seed[i] & 0xFF) << shift;
			}
			w[word] = last;
		}

		int rest = seed.length & 63; // 当前块里的口令字节数
		// Example: a 20-byte seed has rest 20 and counterWord 6, so the counter goes into w[6] and
		// w[7] and the end word into w[8].
		int counterWord = rest == 0 ? 0 : (rest + 7) >> 2;
		for (int k = counterWord + 3; k < 18; k++) {
			w[k] = 0;
		}
		long bits = ((long) seed.length << 3) + 64;
		int[] extra = new int[16]; // 块内放不下时用的附加块
		if (rest < 48) {
			w[14] = (int) (bits >>> 32);
			w[15] = (int) bits;
		} else {
			extra[14] = (int) (bits >>> 32);
			extra[15] = (int) bits;
		}

		// A size of zero skips the loop and returns an empty array. A null seed has already failed
		// at seed.length.
		byte[] key = new byte[keySizeInBytes];
		int filled = 0;
		int n = rest & 3;
		long counter = 0;
		while (filled < key.length) {
			if (n == 0) {
				w[counterWord] = (int) (counter >>> 32);
				w[counterWord + 1] = (int) counter;
				w[counterWord + 2] = END_FLAGS[0];
			} else {
				// Example: with rest 22, n is 2. The counter's top 16 bits are ORed into the low
				// half of w[counterWord], its middle 32 bits fill the next word, and its low 16
				// bits plus the 0x80 byte fill the third word.
				w[counterWord] |= (int) ((counter >>> RIGHT1[n]) & MASK[n]);
				w[counterWord + 1] = (int) (counter >>> RIGHT2[n]);
				w[counterWord + 2] = (int) ((counter << LEFT[n]) | END_FLAGS[n]);
			}
			if (rest > 48) {
				// Counter words past index 15 fall into w[16] and w[17]. They must be copied to
				// the front of the extra block now, because compress overwrites w[16..79].
				extra[0] = w[16];
				extra[1] = w[17];
			}
			compress(w, h);
			if (rest > 48) {
				int[] frame = new int[16];
				// w[0..15] is kept aside so that the next counter step rewrites the same block
				// base.
				System.arraycopy(w, 0, frame, 0, 16);
				System.arraycopy(extra, 0, w, 0, 16);
				compress(w, h);
				System.arraycopy(frame, 0, w, 0, 16);
			}
			counter++;
			for (int b = 0; b < 20 && filled < key.length; b++) {
				// Bytes are taken big-endian from h. For example, byte 5 is the second-highest
				// byte of h[1]. A 16-byte key needs one step; a 32-byte key needs two steps, 20
				// bytes and then 12.
				key[filled++] = (byte) (h[b >> 2] >>> (24 - ((b & 3) << 3)));
			}
		}
		return key;
	}

	/**
	 * SHA-1 压缩函数：用 w[0..15] 更新 h，扩展字写在 w[16..79]
	 */
	private static void compress(int[] w, int[] h) {
		// This is the standard SHA-1 schedule and round loop over w[0..15]; every call rewrites
		// w[16..79].
		for (int t = 16; t < 80; t++) {
			w[t] = Integer.rotateLeft(w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16], 1);
		}
		int a = h[0], b = h[1], c = h[2], d = h[3], e = h[4];
		for (int t = 0; t < 80; t++) {
			int f;
			int k;
			if (t < 20) {
				f = (b & c) | (~b & d);
				k = 0x5A827999;
			} else if (t < 40) {
				f = b ^ c ^ d;
				k = 0x6ED9EBA1;
			} else if (t < 60) {
				f = (b & c) | (b & d) | (c & d);
				k = 0x8F1BBCDC;
			} else {
				f = b ^ c ^ d;
				k = 0xCA62C1D6;
			}
			int temp = Integer.rotateLeft(a, 5) + f + e + k + w[t];
			e = d;
			d = c;
			c = Integer.rotateLeft(b, 30);
			b = a;
			a = temp;
		}
		h[0] += a;
		h[1] += b;
		h[2] += c;
		h[3] += d;
		h[4] += e;
	}
}
