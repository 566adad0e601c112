/*
 * Defines an integer command option: parseValue turns text into an int with Integer.parseInt and
 * rejects numbers outside an inclusive min..max range. getValueForm shows that range in usage text
 * unless the full int range is used.
 */
package com.galvitor.cliframework.base.inputparams;

public class IntegerInputParameter extends InputParameter {
  private final int min;
  private final int max;

  public IntegerInputParameter(String name, String description, boolean required, Integer defaultValue) {
    // The full int range stands for no bound, so getValueForm prints a plain <int>.
    this(name, description, required, defaultValue, Integer.MIN_VALUE, Integer.MAX_VALUE);
  }

  public IntegerInputParameter(String name, String description, boolean required, Integer defaultValue,
      int min, int max) {
    super(name, description, required, defaultValue);
    this.min = min;
    this.max = max;
  }

  @Override
  public String getValueForm() {
    if (min == Integer.MIN_VALUE && max == Integer.MAX_VALUE) {
      return "<int>";
    }
    return "<int " + min + ".." + max + ">";
  }

  @Override
  public Object parseValue(String value) {
    int number;
    try {
      number = Integer.parseInt(value);
    } catch (NumberFormatException e) {
      // The parse failure is rewrapped so that callers handle a single exception type for bad text
      // and for out-of-range numbers.
      throw new IllegalArgumentException("not an integer", e);
    }
    // Both bounds are inclusive, so with 0..2000000, 2000000 passes and 3000000 fails.
    if (number < min || number > max) {
      throw new IllegalArgumentException("outside " + min + ".." + max);
    }
    return number;
  }
}
