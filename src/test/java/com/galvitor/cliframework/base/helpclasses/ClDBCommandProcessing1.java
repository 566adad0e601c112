/*
 * Test handler for 'fstest list' that echoes its parsed input back as structured output, one node
 * per parameter, once base-class validation passes.
 */
package com.galvitor.cliframework.base.helpclasses;

import com.galvitor.cliframework.base.CLIBaseClass;
import com.galvitor.cliframework.base.CLICommand;
import com.galvitor.cliframework.base.CLIInterface;
import com.galvitor.cliframework.base.CLIProcessingException;
import com.galvitor.cliframework.base.CommandOutput;
import com.galvitor.cliframework.base.ProcessedInput;

import java.util.Map;

public class ClDBCommandProcessing1 extends CLIBaseClass implements CLIInterface {

  public static final String LIST_PARAM_NAME = "list";

  public ClDBCommandProcessing1(ProcessedInput input, CLICommand cliCommand) {
    super(input, cliCommand);
  }

  @Override
  public CommandOutput executeRealCommand() throws CLIProcessingException {
	// Failed validation yields null rather than an exception, so callers must handle a null
	// output.
	if(!validateInput()){
	  return null;
	}
	CommandOutput.OutputHierarchy output = new CommandOutput.OutputHierarchy();
	// Each parameter name becomes a node whose value is the string form of that parameter's
	// values, in the iteration order of the input's parameter map.
	for(Map.Entry<String, ProcessedInput.Parameter> param:this.input.getAllParameters().entrySet()){
	  CommandOutput.OutputHierarchy.OutputNode node = new CommandOutput.OutputHierarchy.OutputNode(param.getKey());
	  node.setValue(param.getValue().getParamValues().toString());
	  output.addNode(node);
	}
	return new CommandOutput(output);
  }

  @Override
  public boolean validateInput() throws IllegalArgumentException {
    return super.validateInput();

  }

  @Override
  public String getCommandUsage() {
    // Lists the declared parameter definitions from the command, not the values parsed from the
    // input.
    return "Base CLDB Command: " + this.cliCommand.getParameters().values().toString();
  }

}
