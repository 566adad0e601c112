/*
 * Test handler for 'enumcommand' that returns the command name and the string form of all parsed
 * parameters as text.
 */
package com.galvitor.cliframework.base.helpclasses;

import com.galvitor.cliframework.base.CLIBaseClass;
import com.galvitor.cliframework.base.CLICommand;
import com.galvitor.cliframework.base.CLIInterface;
import com.galvitor.cliframework.base.CLIProcessingException;
import com.galvitor.cliframework.base.CommandOutput;
import com.galvitor.cliframework.base.ProcessedInput;
import com.galvitor.cliframework.base.TextCommandOutput;

public class EnumCommand extends CLIBaseClass implements CLIInterface{
  public static final String ENUM_PARAM_NAME = "enumparam";
  public EnumCommand(ProcessedInput input, CLICommand cliCommand) {
    super(input, cliCommand);
  }

  @Override
  public CommandOutput executeRealCommand() throws CLIProcessingException {
	// No validateInput call is made here, unlike SampleRPCCommand, so the output reflects whatever
	// the parsed input holds.
	String finalString =
            "CommandName: " + this.input.getCommandName() + ": " + this.input.getAllParameters().toString();
	return new TextCommandOutput(finalString.getBytes());
  }
}
