package com.galvitor.cliframework.base.inputparams;

/**
 * One parameter a command defines: its name, description, whether it is required, its default
 * (null for none), and the form of its value.
 */
public abstract class InputParameter {
  private final String name;
  private final String description;
  private final boolean required;
  /**
   * Null means no default; a required parameter with a default is not reported missing when
   * absent.
   */
  private final Object defaultValue;

  protected InputParameter(String name, String description, boolean required, Object defaultValue) {
    this.name = name;
    this.description = description;
    this.required = required;
    this.defaultValue = defaultValue;
  }

  public boolean isRequired() {
    return required;
  }

  public Object getDefaultValue() {
    return defaultValue;
  }

  /**
   * Whether the option takes values; one that does not reads true when present.
   */
  public boolean takesValue() {
    // A subclass returning false makes a flag: validateInput asks no value of it, and
    // getParamValue reads it as true when present.
    return true;
  }

  /**
   * The form of the value in usage texts, empty for none.
   */
  public abstract String getValueForm();

  /**
   * Returns the typed value of a token given on the command line.
   *
   * @throws IllegalArgumentException with the reason, when this type refuses the token
   */
  public abstract Object parseValue(String value);

  /**
   * The usage line of this parameter.
   */
  @Override
  public String toString() {
    StringBuilder usage = new StringBuilder("-").append(name);
    if (!getValueForm().isEmpty()) {
      usage.append(' ').append(getValueForm());
    }
    // BooleanInputParameter("force", "Force it", false, false) gives "-force true|false (optional)
    // default: false - Force it".
    usage.append(required ? " (required)" : " (optional)");
    if (defaultValue != null) {
      usage.append(" default: ").append(defaultValue);
    }
    if (description != null) {
      usage.append(" - ").append(description);
    }
    return usage.toString();
  }
}
