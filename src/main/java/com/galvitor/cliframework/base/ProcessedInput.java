package com.galvitor.cliframework.base;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A typed command line split into its command name, the subcommand tokens that follow it, and
 * its '-name' options with the tokens after each.
 */
public class ProcessedInput {
  private final String[] rawInput;
  private final List<String> subCommandNames = new ArrayList<String>();
  private final Map<String, Parameter> parameters = new LinkedHashMap<String, Parameter>();

  public ProcessedInput(String[] args) {
    this.rawInput = args;
    Parameter option = null;
    // args[0] is the command name, so args must hold at least one token.
    for (int i = 1; i < args.length; i++) {
      // A token starting with '-' always opens an option, so "-5" becomes an option named "5".
      if (args[i].startsWith("-")) {
        option = new Parameter(args[i].substring(1));
        // A repeated option replaces the earlier one and its values: "-n 1 -n 2" keeps only 2.
        parameters.put(option.getParamName(), option);
      } else if (option != null) {
        option.getParamValues().add(args[i]);
      } else {
        subCommandNames.add(args[i]);
        // Stored also as a parameter without values, so it appears in getAllParameters.
        parameters.put(args[i], new Parameter(args[i]));
      }
    }
  }

  public String getCommandName() {
    return rawInput[0];
  }

  public String[] getRawInput() {
    return rawInput;
  }

  public List<String> getSubCommandNames() {
    return subCommandNames;
  }

  public Map<String, Parameter> getAllParameters() {
    return parameters;
  }

  /**
   * One subcommand or option and the values given to it.
   */
  public static class Parameter {
    private final String paramName;
    private final List<String> paramValues = new ArrayList<String>();

    public Parameter(String paramName) {
      this.paramName = paramName;
    }

    public String getParamName() {
      return paramName;
    }

    public List<String> getParamValues() {
      return paramValues;
    }

    @Override
    public String toString() {
      return paramValues.toString();
    }
  }
}
