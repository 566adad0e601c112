/*
 * Accepts only exact, case-sensitive names of the enum's constants and returns the token itself,
 * so given values and the default both read as Strings.
 */
package com.galvitor.cliframework.base.inputparams;

import java.util.StringJoiner;

/**
 * A value that is the name of one of an enum's constants; it reads as that name.
 */
public class EnumInputParameter extends InputParameter {
  private final Class<? extends Enum<?>> enumClass;

  public EnumInputParameter(String name, String description, boolean required,
      Class<? extends Enum<?>> enumClass, Enum<?> defaultValue) {
    // The default is stored as its name, so getParamValue passes it through parseValue like a
    // typed token.
    super(name, description, required, defaultValue == null ? null : defaultValue.name());
    this.enumClass = enumClass;
  }

  @Override
  public String getValueForm() {
    StringJoiner names = new StringJoiner("|");
    for (Enum<?> constant : enumClass.getEnumConstants()) {
      names.add(constant.name());
    }
    return names.toString();
  }

  @Override
  public Object parseValue(String value) {
    for (Enum<?> constant : enumClass.getEnumConstants()) {
      if (constant.name().equals(value)) {
        return value;
      }
    }
    throw new IllegalArgumentException("not one of " + getValueForm());
  }
}
