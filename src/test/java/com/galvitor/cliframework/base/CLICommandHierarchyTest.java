package com.galvitor.cliframework.base;

import com.galvitor.cliframework.base.helpclasses.CLITestRegistry;
import com.galvitor.cliframework.base.helpclasses.ClDBCommandProcessing3;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lifecycle hooks below are empty; registration happens inside each test instead.
 */
public class CLICommandHierarchyTest {

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	//TEST SCENARIO
	//This test has 3 tiers. Root is "fstest", and 1st subcommand is "another" and 2nd is "another_child".
	//We emulate the user input of "fstest another another_child" and see if we end up in the correct CLI
	@Test
	public void hierarchyTest() throws Exception{
		// Three tokens walk the tree root, child, grandchild; the factory must return the class
		// bound to the deepest match.
		String input = "fstest another another_child"; //cmd id name
		String[] inputArgs = input.split(" ");
		ProcessedInput pi = new ProcessedInput(inputArgs);
		// Each test registers again because no shared setup does it, so register must tolerate
		// being called more than once in one JVM.
		CLITestRegistry.getInstance().register();
		CLICommand command = CLICommandRegistry.getInstance().getCLICommand("fstest");
		Assert.assertNotNull(command);

		//now lets check we can do it
		CLIInterface cliIface = CLICommandFactory.getInstance().getCLI(pi);
		Assert.assertNotNull(cliIface);

		//2nd level class is the correct one for this command
		Assert.assertTrue(cliIface.getClass().equals(ClDBCommandProcessing3.class));
		ClDBCommandProcessing3 testClass = (ClDBCommandProcessing3)cliIface;
		Assert.assertNotNull(testClass);

		//check parameter size = 2
		Assert.assertEquals(2l, testClass.getCLICommand().getParameters().size());
	}

	//This test executes a command with enum input parameters and prints its output.
    @Test
    public void enumInputParamTest() throws Exception{
        String input = "enumcommand"; //cmd id name
        String[] inputArgs = input.split(" ");
        ProcessedInput pi = new ProcessedInput(inputArgs);
        CLITestRegistry.getInstance().register();
        CLICommand command = CLICommandRegistry.getInstance().getCLICommand("enumcommand");
        Assert.assertNotNull(command);


        //now lets check we can do it
        CLIInterface cliIface = CLICommandFactory.getInstance().getCLI(pi);

        // Runs the command with no validateInput call first and no assertion on the output; the
        // test fails only if execution throws.
        CommandOutput co = cliIface.executeCommand();
        System.out.print(co);
    }
}
