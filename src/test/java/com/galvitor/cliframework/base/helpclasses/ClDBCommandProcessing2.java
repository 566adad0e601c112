/*
 * Test handler for the 'fstest load' command that ignores its input and returns the fixed text
 * 'ClDBCommandProcessing2', which shows which handler ran.
 */
package com.galvitor.cliframework.base.helpclasses;

import com.galvitor.cliframework.base.CLIBaseClass;
import com.galvitor.cliframework.base.CLICommand;
import com.galvitor.cliframework.base.CLIInterface;
import com.galvitor.cliframework.base.CLIProcessingException;
import com.galvitor.cliframework.base.CommandOutput;
import com.galvitor.cliframework.base.ProcessedInput;
import com.galvitor.cliframework.base.TextCommandOutput;

public class ClDBCommandProcessing2 extends CLIBaseClass implements CLIInterface {

  public static final String LOAD_PARAM_NAME = "load";

  public ClDBCommandProcessing2(ProcessedInput input, CLICommand cliCommand) {
    super(input, cliCommand);
  }

  @Override
  public String getCommandUsage() {
    return "TestProcessing2";
  }

  @Override
  public CommandOutput executeRealCommand() throws CLIProcessingException {
    // getBytes() uses the platform default charset; for this ASCII text the bytes are the same
    // under any common one.
    return new TextCommandOutput("ClDBCommandProcessing2".getBytes());
  }
}
