/*
 * Test handler for 'fstest another another_child' that skips validation and returns its class name
 * as fixed text, which shows which handler ran.
 */
package com.galvitor.cliframework.base.helpclasses;

import com.galvitor.cliframework.base.CLIBaseClass;
import com.galvitor.cliframework.base.CLICommand;
import com.galvitor.cliframework.base.CLIInterface;
import com.galvitor.cliframework.base.CLIProcessingException;
import com.galvitor.cliframework.base.CommandOutput;
import com.galvitor.cliframework.base.ProcessedInput;
import com.galvitor.cliframework.base.TextCommandOutput;

public class ClDBCommandProcessing3 extends CLIBaseClass implements CLIInterface{

  /**
   * The registry uses both names as keys and parameter names for the another_child command,
   * matching the words of its command path.
   */
  public static final String ANOTHER_PARAM_NAME = "another";
  public static final String ANOTHERCHILD_PARAM_NAME = "another_child";

  public ClDBCommandProcessing3(ProcessedInput input, CLICommand cliCommand) {
    super(input, cliCommand);
  }

  @Override
  public String getCommandUsage(){
    return "test command";
  }


  @Override
  public CommandOutput executeRealCommand() throws CLIProcessingException {
	return new TextCommandOutput("ClDBCommandProcessing3".getBytes());
  }
}
