package com.galvitor.baseutils;

import java.util.BitSet;

/**
 * Conversions between a BitSet, its bytes and a long.
 */
public class BitSetBytesHelperUtils {

  public static byte[] toByteArray(BitSet bitSet) {
    return bitSet.toByteArray();
  }

  public static BitSet fromByteArray(byte[] bytes) {
    return BitSet.valueOf(bytes);
  }

  /**
   * ORs in 1L << i for each set bit i; Java's shift uses only the low 6 bits of i, so bit 64 lands
   * on bit 0 and bit 80 on bit 16.
   */
  public static long convert(BitSet bitSet) {
    long value = 0;
    for (int i = bitSet.nextSetBit(0); i >= 0; i = bitSet.nextSetBit(i + 1)) {
      value |= 1L << i;
    }
    return value;
  }

  public static BitSet convert(long value) {
    // Bit i of the value becomes bit i of the set, so convert(convert(v)) returns v; zero gives an
    // empty set.
    return BitSet.valueOf(new long[] { value });
  }
}
