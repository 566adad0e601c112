/*
 * Accepts only the exact lowercase tokens true and false and returns a Boolean; any other
 * spelling, such as TRUE or yes, is refused.
 */
package com.galvitor.cliframework.base.inputparams;

public class BooleanInputParameter extends InputParameter {

  public BooleanInputParameter(String name, String description, boolean required, Boolean defaultValue) {
    super(name, description, required, defaultValue);
  }

  @Override
  public String getValueForm() {
    return "true|false";
  }

  @Override
  public Object parseValue(String value) {
    if (!"true".equals(value) && !"false".equals(value)) {
      throw new IllegalArgumentException("not true|false");
    }
    return Boolean.valueOf(value);
  }
}
