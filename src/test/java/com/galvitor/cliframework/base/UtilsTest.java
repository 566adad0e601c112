/*
 * Checks bit-mask handling and the round trips BitSetBytesHelperUtils provides between a BitSet, a
 * byte array and a long. The byte array is also wrapped in a protobuf ByteString and read back
 * before it is compared.
 */
package com.galvitor.cliframework.base;

import com.google.protobuf.ByteString;
import com.galvitor.baseutils.BitSetBytesHelperUtils;

import java.util.BitSet;

import org.junit.Assert;
import org.junit.Test;

/**
 * Utilities Helper methods test cases
 *
 * */
public class UtilsTest {

	@Test
	public void BitMaskTest() throws Exception {

		int bitIndex = 65;
		long mask = 0;
		long bit = 1;

		// Java uses only the low six bits of a long shift distance, so shifting by 65 moves the
		// bit by 1: mask becomes 2, and 1L << 65 is also 2, which lets the check pass.
		bit <<= bitIndex;
		mask |= bit;
		long result = mask & (1L << bitIndex);
		if (result == 0) {
			Assert.fail();
		}

		BitSet bitSet = new BitSet();
		bitSet.set(bitIndex);
		boolean isBitSet = bitSet.get(bitIndex);
		if (!isBitSet) {
			Assert.fail();
		}

		// size() counts the bits of storage the set holds, so the loop scans past bit 65 and finds
		// that it is the only bit set.
		for (int i = 0; i < bitSet.size(); i++) {
			isBitSet = bitSet.get(i);
			if (isBitSet && i != bitIndex) {
				Assert.fail();
			}
		}

		bitSet.size();
		bitSet.length();

		// Conversions
		ByteString byteString = ByteString.copyFrom(BitSetBytesHelperUtils
				.toByteArray(bitSet));

		BitSet newBitSet = BitSetBytesHelperUtils
				.fromByteArray(byteString.toByteArray());
		// Two BitSets are equal when the same bits are set, so this checks that the byte round
		// trip keeps the contents.
		Assert.assertEquals(bitSet, newBitSet);

		// Conversion

		long resultNew = BitSetBytesHelperUtils.convert(newBitSet);
		long result1 = resultNew & (1L << bitIndex);
		if (result1 == 0) {
			Assert.fail();
		}

	}

	@Test
	public void simpleTest() throws Exception {
		long columns = 12;

		long result = columns & 8;
		result = columns & 4;

		BitSet bitSet = new BitSet();
		bitSet.set(2);
		bitSet.set(3);
		bitSet.set(64);
		bitSet.set(66);
		bitSet.set(80);

		// The assertions require bits 64, 66 and 80 to land at their position modulo 64: 64 gives
		// 1, 66 gives 4 and 80 gives 65536, while bits 2 and 3 give 4 and 8.
		long converted = BitSetBytesHelperUtils.convert(bitSet);
		result = converted & 8;
		Assert.assertTrue(result != 0);

		result = converted & 4;
		Assert.assertTrue(result != 0);

		result = converted & 1;
		Assert.assertTrue(result != 0);

		result = converted & 4;
		Assert.assertTrue(result != 0);

		result = converted & 65536;
		Assert.assertTrue(result != 0);

		// Convert back
		BitSetBytesHelperUtils.convert(converted);
	}
}
