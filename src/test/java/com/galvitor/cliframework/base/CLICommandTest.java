/*
 * Checks that a CLICommand built directly hands back the class it was given, then looks up two
 * commands from the test registry and prints their usage text in three forms; only the non-null
 * lookups and the class equality are asserted.
 */
package com.galvitor.cliframework.base;

import com.galvitor.cliframework.base.helpclasses.CLITestRegistry;
import com.galvitor.cliframework.base.helpclasses.ClDBCommandProcessing1;

import org.junit.Assert;
import org.junit.Test;

public class CLICommandTest {

	//TEST scenario:
	//This test works with cliCommand.
	//1. create in memory cli command
	//2. check its command class is valid
	@Test
	public void cliCommandTest() throws Exception {

		// The command is built in memory and never registered, so getCommandClass is checked
		// against the constructor argument alone.
		CLICommand testCLICommand = new CLICommand("abcd","some usage",  ClDBCommandProcessing1.class, CLICommand.ExecutionTypeEnum.NATIVE);
		Class<? extends CLIInterface> cliClass = testCLICommand.getCommandClass();
		Assert.assertNotNull(cliClass);
		Assert.assertEquals(ClDBCommandProcessing1.class, cliClass);
	}

	@Test
	public void usageFromParamsTest() throws Exception {
		// Registration runs first so that the registry lookups below can find cldbtest and fstest.
		CLITestRegistry.getInstance().register();
		CLICommand command = CLICommandRegistry.getInstance().getCLICommand("cldbtest");
		Assert.assertNotNull(command);

		// The printed usage is only shown, not compared, so wrong text would not fail this test.
		System.out.println(command.getUsageOfOnlyThisCommand());
		System.out.println("----------------------------------------");
		System.out.println(command.getUsageFromParameters());
		System.out.println("----------------------------------------");
		System.out.println(command.getUsageFromParametersOfCommandsTree());


		 // fstest carries subcommands such as list and another, so its tree usage should show more
		 // than its own usage.
		 command = CLICommandRegistry.getInstance().getCLICommand("fstest");
		Assert.assertNotNull(command);

		System.out.println("----------------------------------------");
		System.out.println(command.getUsageOfOnlyThisCommand());
		System.out.println("----------------------------------------");
		System.out.println(command.getUsageFromParameters());
		System.out.println("----------------------------------------");
		System.out.println(command.getUsageFromParametersOfCommandsTree());

	}




}
