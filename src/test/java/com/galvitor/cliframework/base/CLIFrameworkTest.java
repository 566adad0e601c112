/*
 * Tests command resolution, parameter validation, value reads and usage text against the sample
 * commands that CLITestRegistry registers once before all tests. Each command line is split into a
 * ProcessedInput and resolved by CLICommandFactory to a CLIBaseClass handler. For bad input,
 * validateInput must return false, and the JSON from executeCommand must then carry status ERROR
 * with one error per bad field, each with id 22. The usage tests read the registered command tree
 * directly and also run parent commands, whose output lists their subcommands.
 */
package com.galvitor.cliframework.base;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.cliframework.base.helpclasses.CLITestRegistry;
import com.galvitor.cliframework.base.helpclasses.SampleRPCCommand;
import com.galvitor.cliframework.base.inputparams.InputParameter;
import com.galvitor.cliframework.base.inputparams.TextInputParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Validation, value reads, usage texts and resolution of the sample commands.
 */
public class CLIFrameworkTest {

  @BeforeClass
  public static void register() {
    CLITestRegistry.getInstance().register();
  }

  private static CLIBaseClass handler(String line) throws CLIProcessingException {
    // The line is split on single spaces, so a double space would give an empty token. The cast
    // fails for any handler that does not extend CLIBaseClass.
    return (CLIBaseClass) CLICommandFactory.getInstance().getCLI(new ProcessedInput(line.split(" ")));
  }

  /**
   * Validates twice, then returns the fields of the errors in the output of executeCommand.
   */
  private static List<String> faultFields(CLIBaseClass handler) throws Exception {
    Assert.assertFalse(handler.validateInput());
    JsonNode json = new ObjectMapper().readTree(handler.executeCommand().toJSONString());
    Assert.assertEquals("ERROR", json.get("status").asText());
    List<String> fields = new ArrayList<String>();
    for (JsonNode error : json.get("errors")) {
      // Error id 22 is the only id these tests accept for a validation fault.
      Assert.assertEquals(22, error.get("errorid").asInt());
      fields.add(error.get("field").asText());
    }
    return fields;
  }

  @Test
  public void validationFaults() throws Exception {
    // The expected faults are an unregistered -bogus, a -vqs of 3000000 above its 0..2000000 range
    // (see usageTexts), a -csn with no value, and the other options' values, each reported under
    // its name.
    Assert.assertEquals(Arrays.asList("bogus", "vqs", "ro", "sc", "csn", "vp"),
        faultFields(handler("cldbtest -bogus 1 -vqs 3000000 -ro maybe -sc x -csn -vp <script>")));
    Assert.assertEquals(Collections.singletonList("list1"), faultFields(handler("fstest list -list1 abc")));
    Assert.assertEquals(Collections.singletonList("enumparam"),
        faultFields(handler("enumcommand -enumparam EFOO")));

    // This command is built ad hoc and never registered. It has one required text parameter and no
    // default, so omitting that parameter must be reported under the name "name".
    CLICommand required = new CLICommand("req", "", SampleRPCCommand.class, CLICommand.ExecutionTypeEnum.NATIVE,
        Collections.<String, InputParameter>singletonMap("name", new TextInputParameter("name", null, true, null)),
        null);
    Assert.assertEquals(Collections.singletonList("name"),
        faultFields(new SampleRPCCommand(new ProcessedInput(new String[] { "req" }), required)));
  }

  @Test
  public void readValues() throws Exception {
    CLIBaseClass list = handler("fstest list -list1 7 -list2 a b");
    Assert.assertTrue(list.validateInput());
    // list1 parses as an int, while list2 takes several tokens that are read by index: a at 0 and
    // b at 1.
    Assert.assertEquals(7, list.getParamIntValue("list1", 0));
    Assert.assertEquals("b", list.getParamTextValue("list2", 1));
    // The subcommand name itself reads as a true boolean parameter.
    Assert.assertTrue(list.getParamBooleanValue("list", 0));
    // With no -enumparam given and no validation run, the read falls back to the default EINVAL.
    Assert.assertEquals("EINVAL", handler("enumcommand").getParamTextValue("enumparam", 0));
    try {
      // An undefined name throws instead of returning a default.
      list.getParamIntValue("undefined", 0);
      Assert.fail("an undefined parameter must not read");
    } catch (CLIProcessingException e) {
    }
  }

  @Test
  public void usageTexts() throws Exception {
    String tree = CLICommandRegistry.getInstance().getCLICommand("fstest").getUsageFromParametersOfCommandsTree();
    Assert.assertTrue(tree.contains("fstest another another_child\n"));
    // list1 has no bound, so the form is plain <int>, followed by its default.
    Assert.assertTrue(tree.contains("-list1 <int> (optional) default: 1234"));
    Assert.assertFalse(tree.contains("load"));
    Assert.assertTrue(CLICommandRegistry.getInstance().getCLICommand("cldbtest").getUsageFromParameters()
        .contains("-vqs <int 0..2000000> (required) default: 1048576"));
    // A parent command run without a subcommand prints one line per child, giving the full path, "
    // - " and the description.
    Assert.assertEquals("fstest list - listing files\nfstest another - FS test another command\n",
        handler("fstest").executeCommand().toString());
    Assert.assertEquals("fstest another another_child\n", handler("fstest another").executeCommand().toString());
  }

  @Test
  public void unknownCommand() throws Exception {
    try {
      // Resolution fails at the first token, and the message must name it.
      handler("nosuch list");
      Assert.fail("an unknown command must be reported");
    } catch (CLIProcessingException e) {
      Assert.assertTrue(e.getMessage().contains("nosuch"));
    }
  }
}
