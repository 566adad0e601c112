/*
 * Test handler for 'cldbtest' that validates the parsed input through the base class. On success
 * it echoes the command name and all parameters as text, and on failure it returns null. Its five
 * name constants supply the parameter keys the registry uses for this command.
 */
package com.galvitor.cliframework.base.helpclasses;

import com.galvitor.cliframework.base.CLIBaseClass;
import com.galvitor.cliframework.base.CLICommand;
import com.galvitor.cliframework.base.CLIInterface;
import com.galvitor.cliframework.base.CommandOutput;
import com.galvitor.cliframework.base.ProcessedInput;
import com.galvitor.cliframework.base.TextCommandOutput;

public class SampleRPCCommand extends CLIBaseClass implements CLIInterface{
  public static final String COST_CENTER_PARAM_NAME = "csn";
  public static final String IS_READ_ONLY_PARAM_NAME = "ro";
  public static final String VOLUME_PATH_PARAM_NAME = "vp";
  public static final String VOLUME_QUOTA_PARAM_NAME = "vqs";
  public static final String SUBCOMMAND_PARAM_NAME = "sc";

  public SampleRPCCommand(ProcessedInput input, CLICommand cliCommand) {
    super(input, cliCommand);
  }

  @Override
  public CommandOutput executeRealCommand() {
    // This calls the override below, which passes the base result on unchanged.
    if (!validateInput()) {
      return null;
    }

    String finalString = "CommandName: " + this.input.getCommandName() + ": "
        + this.input.getAllParameters().toString();
    return new TextCommandOutput(finalString.getBytes());
  }

  @Override
  public boolean validateInput() {
    if (!super.validateInput()) {
      return false;
    }
    return true;
  }

  @Override
  public String getCommandUsage() {
    // Built from the declared parameter definitions, so it changes whenever the registry's
    // parameter map for this command changes.
    return "Sample RPC Command: " + this.cliCommand.getParameters().values().toString();
  }

}
