/*
 * Checks the exact text that CommandLineOutput renders from an OutputHierarchy and the JSON that
 * CommandOutput builds from it. In table form, errors come first as "ERROR (id) - desc". The
 * header holds each field name once, in order of first appearance, and each column is padded to
 * its widest cell plus two spaces. A row without a field leaves that cell blank, and trailing
 * blanks are dropped. Nested children show only in long output, where they appear as inline JSON.
 */
package com.galvitor.cliframework.base;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy;
import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy.OutputError;
import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy.OutputNode;

import org.junit.Assert;
import org.junit.Test;

/**
 * Asserts what CommandOutputTest only prints.
 */
public class CommandOutputFormatTest {

  /**
   * Arguments must come in name/value pairs, because an odd count reads past the end of the array.
   */
  private static OutputNode row(String... namesAndValues) {
    OutputNode row = new OutputNode();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      row.addChild(new OutputNode(namesAndValues[i], namesAndValues[i + 1]));
    }
    return row;
  }

  @Test
  public void tableOfRowsOfDifferentShapes() {
    OutputHierarchy out = new OutputHierarchy();
    out.addNode(row("ip", "1.2.3.4", "to", "x"));
    // The two labels values merge into a single JSON-array cell 13 characters wide, which sets
    // that column to 15.
    out.addNode(row("from", "a-long-value", "ip", "5.6.7.8", "labels", "hdd", "labels", "ssd"));
    // A bare node, not inside a row, renders on a line of its own under its own column.
    out.addNode(new OutputNode("status", "OK"));
    out.addError(new OutputError(22, "invalid param"));
    Assert.assertEquals("ERROR (22) - invalid param\n"
        + "ip       to  from          labels         status\n"
        + "1.2.3.4  x\n"
        + "5.6.7.8      a-long-value  [\"hdd\",\"ssd\"]\n"
        + "                                          OK\n",
        new CommandLineOutput(out).toPrettyString());
    // Output with nothing added is the empty string, with no header.
    Assert.assertEquals("", new CommandLineOutput().toPrettyString());
  }

  @Test
  public void longOutputShowsNestedChildren() {
    OutputHierarchy out = new OutputHierarchy();
    OutputNode row = row("id", "1");
    OutputNode rules = new OutputNode("rules");
    row.addChild(rules);
    rules.addChild(new OutputNode("time", 123));
    out.addNode(row);
    CommandLineOutput output = new CommandLineOutput(out);
    // rules has no value of its own, so short output drops its column altogether.
    Assert.assertEquals("id\n1\n", output.toPrettyString());
    output.setLongOutput(true);
    Assert.assertEquals("id  rules\n1   {\"time\":123}\n", output.toPrettyString());
  }

  @Test
  public void jsonWithDataAndErrors() throws Exception {
    OutputHierarchy out = new OutputHierarchy();
    out.addNode(row("name", "a"));
    out.addNode(new OutputNode("snapshot", 1));
    out.addNode(new OutputNode("snapshot", 2));
    // A node with no value becomes an empty JSON object.
    out.addNode(new OutputNode("empty"));
    out.addError(new OutputError(22, "invalid param").setField("vqs").setFieldValue("-1"));
    JsonNode json = new ObjectMapper().readTree(new CommandOutput(out).toJSONString());
    Assert.assertEquals("ERROR", json.get("status").asText());
    // total is 3 rather than 4, because the two snapshot nodes merge into one array entry.
    Assert.assertEquals(3, json.get("total").asInt());
    Assert.assertEquals("[{\"name\":\"a\"},{\"snapshot\":[1,2]},{\"empty\":{}}]", json.get("data").toString());
    Assert.assertEquals("{\"errorid\":22,\"desc\":\"invalid param\",\"field\":\"vqs\",\"fieldValue\":\"-1\"}",
        json.get("errors").get(0).toString());

    // Valid JSON is reindented with two spaces and spaced colons; malformed text throws
    // IllegalArgumentException.
    Assert.assertEquals("{\n  \"a\" : [ 1 ]\n}", CommandOutput.toPrettyStringStatic("{\"a\":[1]}"));
    try {
      CommandOutput.toPrettyStringStatic("{\"a\":");
      Assert.fail("malformed JSON must be refused");
    } catch (IllegalArgumentException e) {
    }
  }
}
