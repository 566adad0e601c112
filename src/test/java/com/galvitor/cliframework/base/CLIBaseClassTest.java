package com.galvitor.cliframework.base;

import com.galvitor.cliframework.base.helpclasses.CLITestRegistry;
import com.galvitor.cliframework.base.helpclasses.ClDBCommandProcessing1;
import com.galvitor.cliframework.base.helpclasses.SampleRPCCommand;
import com.galvitor.fs.proto.Security;

import java.util.List;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

/**
 * These checks depend on the test registry's commands; getParametersTest is skipped by JUnit
 * because it also needs user names that a machine may lack.
 */
public class CLIBaseClassTest {

	//This test works with SampleRPCCommand. It takes input cmd line and CLITestRegistry.
	//It registers all test commands in CLIRegistry, puts them in the cmd tree and validates them.
	//TEST scenario:
	// 1. create processed input of the given cmdline
	//2. register cmd's
	//3. create ClITest object for input cmdline.
	//4. Check not null for cmd
	//5. validate parameters of the command.
	@Ignore
	@Test
    public void getParametersTest() throws Exception {

		// A single token with no parameters, so the asserted values below must come from the
		// parameter defaults declared for "cldbtest".
		String input = "cldbtest"; //cmd id name
		String[] inputArgs = input.split(" ");
		ProcessedInput pi = new ProcessedInput(inputArgs);
		// Registration must happen before the registry lookup and the factory call, otherwise
		// getCLICommand returns nothing and getCLI cannot resolve the input.
		CLITestRegistry.getInstance().register();
		CLICommand command = CLICommandRegistry.getInstance().getCLICommand("cldbtest");
		Assert.assertNotNull(command);

		//now lets check we can do it
		CLIInterface cliIface = CLICommandFactory.getInstance().getCLI(pi);
		// validateInput is called before the null check, so a null result would fail here with a
		// NullPointerException rather than at the assertion.
		cliIface.validateInput();
		Assert.assertNotNull(cliIface);
		Assert.assertTrue(cliIface instanceof SampleRPCCommand);

		//we know this class is what we need
		SampleRPCCommand testClass = (SampleRPCCommand)cliIface;
		String strval = testClass.getParamTextValue("csn", 0);
		Assert.assertTrue("CLDBDefaultCostCentre".equals(strval));
		boolean bval = testClass.getParamBooleanValue("ro", 0);
		Assert.assertTrue(true == bval);

		//let's get simple values
		strval = testClass.getParamTextValue("vp", 0);
		Assert.assertTrue("/".equals(strval));

		int ival = testClass.getParamIntValue("vqs", 0);
		// 1024*1024 = 1048576, the expected default of "vqs".
		Assert.assertEquals(1024*1024, ival); //1 mb

		Security.CredentialsMsg userCreds = testClass.getUserCredentials();
		int uid = userCreds.getUid();
		List<Integer> gids = userCreds.getGidsList();
		// The credentials come from the account running the test, so these two checks need a
		// resolvable user with at least one group.
		Assert.assertTrue(uid != -1);
		Assert.assertTrue(!gids.isEmpty());

		//now let's try valid and invalid username
		testClass.setUserCredentials("root");
		testClass.setUserCredentials("sampleuser");
		testClass.setUserCredentials("root");
		testClass.setUserCredentials("abcd");

	}


	//This test works with ClDBCommandProcessing1, which handles sample trivial fs command with subcommand "list" with 2 parameters.
	//TEST scenario:
	// 1. create processed input of the given cmdline
	//2. register cmd's
	//Now this command is in system and able to validate input.
	//3. create ClITest object for input cmdline.
	//4. Check not null for cmd.
	//5. validate parameters of the command.
	@Test
    public void getParametersSubcommandTest() throws Exception {
		// The second token selects the "list" subcommand, whose two parameters are read below.
		String input = "fstest list"; //cmd id name
		String[] inputArgs = input.split(" ");
		ProcessedInput pi = new ProcessedInput(inputArgs);
		CLITestRegistry.getInstance().register();

		//now lets check we can do it
		CLIInterface cliIface = CLICommandFactory.getInstance().getCLI(pi);
		cliIface.validateInput();
		Assert.assertNotNull(cliIface);
		Assert.assertTrue(cliIface instanceof ClDBCommandProcessing1);

		//we know this class is what we need
		ClDBCommandProcessing1 testClass = (ClDBCommandProcessing1)cliIface;
		int inte = testClass.getParamIntValue("list1",0);
		Assert.assertEquals(1234, inte);

		//now let's get string param
		String strval = testClass.getParamTextValue("list2",0);
		Assert.assertTrue("abcd".equals(strval));

		//try index out of range
		try {
			// Each parameter here has one value, so index 1 is past the end; the framework reports
			// that as CLIProcessingException, which the catch block accepts.
			testClass.getParamTextValue("list2",1); //this should generate an exception
			Assert.fail("Should throw IndexOutOfBoundsException");
		}
		catch(CLIProcessingException e) {
		}

		try {
			// "list2" holds text, so a boolean read must fail with CLIProcessingException as well.
			testClass.getParamBooleanValue("list2",0); //this should generate an exception
			Assert.fail("Should throw ClassCastException");
		}
		catch(CLIProcessingException e) {
		}
	}
}
