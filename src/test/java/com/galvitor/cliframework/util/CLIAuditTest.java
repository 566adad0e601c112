/*
 * Tests the audit record that CLIAudit builds from a command line, its caller and its errors, and
 * the two ways the record is written out. The install-directory system property points at a
 * temporary folder. Under that folder, dump writes an audit.log-*.json file that reads back
 * through audit.log.json. dumpWithSetUid runs the helper copied into the server folder from stubs,
 * which here adds the record as a second line.
 */
package com.galvitor.cliframework.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy.OutputError;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CLIAuditTest {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  @Rule
  public TemporaryFolder installDir = new TemporaryFolder();

  @Test
  public void recordDumpAndSetUidHelper() throws Exception {
    // This property is JVM-wide, so later tests in the same run also see it.
    System.setProperty("mapr.home.dir", installDir.getRoot().getPath());
    CLIAudit audit = new CLIAudit(Collections.singletonList(new OutputError(22, "bad name")),
        Arrays.asList("volume", "create", "-name", "v1", "-json"), "alice", 1000, "127.0.0.1");

    String record = audit.getAuditLog();
    JsonNode json = MAPPER.readTree(record);
    // Words before the first dash option form the command. Options become argument keys without
    // the dash, and a flag with no value, such as -json, reads as "true".
    Assert.assertEquals("volume create", json.get("command").asText());
    Assert.assertEquals("v1", json.get("arguments").get("name").asText());
    Assert.assertEquals("true", json.get("arguments").get("json").asText());
    Assert.assertEquals("alice", json.get("username").asText());
    // Status is 1 here because one error was passed.
    Assert.assertEquals(1, json.get("status").asInt());
    Assert.assertEquals("bad name", json.get("errors").get(0).asText());

    // The log folder is created before dump, because dump writes into it.
    File logDir = installDir.newFolder("mapr-cli-audit-log");
    CLIAudit.dump(record);
    Assert.assertEquals(1, logDir.list((dir, name) -> name.matches("audit\\.log-.*\\.json")).length);
    Path link = new File(logDir, "audit.log.json").toPath();
    Assert.assertEquals(record, new String(Files.readAllBytes(link)));

    Path helper = installDir.newFolder("server").toPath().resolve("cliauditlogger");
    Files.copy(Paths.get("stubs", "cliauditlogger"), helper);
    Assert.assertTrue(helper.toFile().setExecutable(true));
    // After this call the file holds two lines: the record from dump and the one the helper wrote.
    audit.dumpWithSetUid();
    List<String> lines = Files.readAllLines(link);
    Assert.assertEquals(2, lines.size());
    Assert.assertEquals("volume create", MAPPER.readTree(lines.get(1)).get("command").asText());
  }

  @Test
  public void emptyArgumentAndHyphenInsideValue() throws Exception {
    // Null errors are accepted. The empty token drops out of the command, a dash inside v-1 stays,
    // and only the first dash of --5 is removed, leaving -5.
    JsonNode json = MAPPER.readTree(new CLIAudit(null,
        Arrays.asList("volume", "", "create", "-name", "v-1", "-size", "--5"), "alice", 1000,
        "127.0.0.1").getAuditLog());
    Assert.assertEquals("v-1", json.get("arguments").get("name").asText());
    Assert.assertEquals("-5", json.get("arguments").get("size").asText());
  }
}
