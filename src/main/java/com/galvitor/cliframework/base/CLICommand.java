/*
 * Describes one node of a command tree: the handler class that CLICommandFactory instantiates, the
 * parameter map that CLIBaseClass validates against, and child commands found by name. The
 * constructors turn a null parameter map or subcommand array into an empty one, so callers can
 * iterate without null checks. Usage text is built recursively, and each subcommand is prefixed by
 * the path of names that leads to it.
 */
package com.galvitor.cliframework.base;

import com.galvitor.cliframework.base.inputparams.InputParameter;

import java.util.Collections;
import java.util.Map;

/**
 * The definition of a command: its name, usage, handler class, parameters and subcommands.
 */
public class CLICommand {

  /**
   * Where the command runs.
   */
  public enum ExecutionTypeEnum {
    NATIVE, SSH
  }

  private final String commandName;
  private final String usage;
  private final Class<? extends CLIInterface> commandClass;
  private final ExecutionTypeEnum executionType;
  private final Map<String, InputParameter> parameters;
  private final CLICommand[] subcommands;
  private String shortUsage;
  /**
   * When true, the command and its whole subtree are left out of tree usage, and the command is
   * left out of a grouping command's listing.
   */
  private boolean usageInVisible;

  public CLICommand(String commandName, String usage, Class<? extends CLIInterface> commandClass,
      ExecutionTypeEnum executionType) {
    this(commandName, usage, commandClass, executionType, null, null);
  }

  public CLICommand(String commandName, String usage, Class<? extends CLIInterface> commandClass,
      ExecutionTypeEnum executionType, CLICommand[] subcommands) {
    this(commandName, usage, commandClass, executionType, null, subcommands);
  }

  public CLICommand(String commandName, String usage, Class<? extends CLIInterface> commandClass,
      ExecutionTypeEnum executionType, Map<String, InputParameter> parameters, CLICommand[] subcommands) {
    this.commandName = commandName;
    this.usage = usage;
    this.commandClass = commandClass;
    this.executionType = executionType;
    // The given map is kept as is, not copied, so later changes to it show up in validation and
    // usage.
    this.parameters = parameters == null ? Collections.<String, InputParameter>emptyMap() : parameters;
    this.subcommands = subcommands == null ? new CLICommand[0] : subcommands;
  }

  public String getCommandName() {
    return commandName;
  }

  public Class<? extends CLIInterface> getCommandClass() {
    return commandClass;
  }

  public Map<String, InputParameter> getParameters() {
    return parameters;
  }

  public CLICommand[] getSubcommands() {
    return subcommands;
  }

  /**
   * Returns the subcommand of that name, or null.
   */
  public CLICommand getSubcommand(String name) {
    // Linear, case-sensitive search; if two subcommands share a name, the first in the array wins.
    for (CLICommand subcommand : subcommands) {
      if (subcommand.commandName.equals(name)) {
        return subcommand;
      }
    }
    return null;
  }

  public String getShortUsage() {
    return shortUsage;
  }

  public CLICommand setShortUsage(String shortUsage) {
    this.shortUsage = shortUsage;
    return this;
  }

  public boolean isUsageInVisible() {
    return usageInVisible;
  }

  public CLICommand setUsageInVisible(boolean usageInVisible) {
    this.usageInVisible = usageInVisible;
    return this;
  }

  public String getUsageOfOnlyThisCommand() {
    return usage;
  }

  public String getUsageFromParameters() {
    return usageFromParameters(commandName);
  }

  /**
   * The usage from parameters of this command and of each visible subcommand, at every depth.
   */
  public String getUsageFromParametersOfCommandsTree() {
    return usageOfTree(commandName);
  }

  private String usageFromParameters(String path) {
    // For path "vol create" with one parameter, this yields the line "vol create", then a tab and
    // that parameter's usage line from InputParameter.toString.
    StringBuilder usageText = new StringBuilder(path).append('\n');
    for (InputParameter parameter : parameters.values()) {
      usageText.append('\t').append(parameter).append('\n');
    }
    return usageText.toString();
  }

  private String usageOfTree(String path) {
    StringBuilder usageText = new StringBuilder(usageFromParameters(path));
    for (CLICommand subcommand : subcommands) {
      if (!subcommand.usageInVisible) {
        // The path grows by one name per level, so a grandchild prints as "root child grandchild".
        usageText.append(subcommand.usageOfTree(path + " " + subcommand.commandName));
      }
    }
    return usageText.toString();
  }
}
