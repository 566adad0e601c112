/*
 * Defines a free-text option whose value comes back unchanged, shown as <text> in usage.
 */
package com.galvitor.cliframework.base.inputparams;

public class TextInputParameter extends InputParameter {

  public TextInputParameter(String name, String description, boolean required, String defaultValue) {
    super(name, description, required, defaultValue);
  }

  @Override
  public String getValueForm() {
    return "<text>";
  }

  @Override
  public Object parseValue(String value) {
    // No checks are made, so empty text passes as given.
    return value;
  }
}
