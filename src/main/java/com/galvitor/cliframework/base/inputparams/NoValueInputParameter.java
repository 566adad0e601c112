/*
 * Defines a flag option with no value part: its usage form is empty, and any attempt to parse a
 * value fails.
 */
package com.galvitor.cliframework.base.inputparams;

/**
 * An option that takes no value: present, it reads true.
 */
public class NoValueInputParameter extends InputParameter {

  public NoValueInputParameter(String name, String description, boolean required, Boolean defaultValue) {
    super(name, description, required, defaultValue);
  }

  @Override
  public boolean takesValue() {
    return false;
  }

  @Override
  public String getValueForm() {
    return "";
  }

  @Override
  public Object parseValue(String value) {
    // Every input is refused here, including empty text.
    throw new IllegalArgumentException("takes no value");
  }
}
