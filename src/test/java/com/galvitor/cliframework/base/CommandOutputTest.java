/*
 * Exercises command result rendering. Each test builds an OutputHierarchy of OutputNode trees or
 * OutputError entries, attaches it to a CommandOutput or CommandLineOutput through setOutput or
 * the constructor, then renders it with toJSONString or toPrettyString. Several tests add nodes
 * only after attaching the hierarchy, and the assertions still find that content, so rendering
 * reads the hierarchy when it is called. Most tests only print the result. The assertions that
 * exist check the JSON envelope keys status and total and the presence of nested node names.
 */
package com.galvitor.cliframework.base;

import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy;
import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy.OutputError;
import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy.OutputNode;

public class CommandOutputTest {

    /**
     * Three leaf nodes share the name abc with values 1, 2 and 3, showing how repeated names at
     * the top level serialize; the result is printed, not asserted.
     */
    @Test
    public void mytest() throws Exception {
        CommandOutput output = new CommandOutput();
        OutputHierarchy out = new OutputHierarchy();
        output.setOutput(out);
        out.addNode(new OutputNode("abc", "1"));
        out.addNode(new OutputNode("abc", "2"));
        out.addNode(new OutputNode("abc", "3"));

        System.out.println(output.toJSONString());
    }

    @Test
	public void hierarchyTest() throws Exception {
		CommandOutput output = new CommandOutput();
		OutputHierarchy out = new OutputHierarchy();
		output.setOutput(out);

		// Each of the five snapshot nodes is a named container with three leaf children, and the
		// suffix i keeps the values of each row distinct.
		for (int i = 0; i < 5; i++) {
			OutputNode snapConcreteNode = new OutputNode("snapshot");
			snapConcreteNode.addChild(new OutputNode("volume", "/" + i));
			snapConcreteNode.addChild(new OutputNode("name", "snapName" + i));
			snapConcreteNode.addChild(new OutputNode("rootcontid", "contId"
					+ i));
			out.addNode(snapConcreteNode);
		}

		String jsonStr = output.toJSONString();
		Assert.assertNotNull(jsonStr);
        Assert.assertTrue(jsonStr.contains("\"status\":\"OK\""));
        // The test pins the envelope: five top-level nodes that share the name snapshot are
        // expected to report a total of 1.
        Assert.assertTrue(jsonStr.contains("\"total\":1"));
		System.out.println(output.toJSONString());

	}

	@Test
	public void complexHierarchyTest() throws Exception {
		CommandOutput output = new CommandOutput();
		OutputHierarchy out = new OutputHierarchy();
		output.setOutput(out);

		// Leaf nodes mix here with the container nodes added below, so the top level holds both
		// single values and repeated snapshot entries.
		out.addNode(new OutputNode("action", "list snapshots"));
		out.addNode(new OutputNode("volume", "/"));
        // This node named status carries the integer 0, which is separate from the envelope
        // status; the check below looks for the quoted string OK, which this node cannot match.
        out.addNode(new OutputNode("status", 0));

		for (int i = 0; i < 5; i++) {
			OutputNode snapConcreteNode = new OutputNode("snapshot");
            // Rows 2 and 4 put their leaves one level deeper under secondLevelNode, while rows 0,
            // 1 and 3 keep name and rootcontid directly and also get three secondArray children.
            if (i == 2 || i == 4) {
                OutputNode secondLevelNode = new OutputNode("secondLevelNode");
                secondLevelNode.addChild(new OutputNode("name", "snapName" + i));
                secondLevelNode.addChild(new OutputNode("rootcontid", "contId" + i));
                snapConcreteNode.addChild(secondLevelNode);
            } else {
                snapConcreteNode.addChild(new OutputNode("name", "snapName" + i));
                snapConcreteNode.addChild(new OutputNode("rootcontid", "contId"
                        + i));
                for (int j = 0; j < 3; j++) {
                    OutputNode someNode = new OutputNode("secondArray");
                    // The j suffix on the leaf names gives each secondArray child different keys,
                    // for example secondName10 and secondName20 when j is 0.
                    someNode.addChild(new OutputNode("secondName1" + j,
                            "someValue" + j));
                    someNode.addChild(new OutputNode("secondName2" + j,
                            "someValue" + j));
                    snapConcreteNode.addChild(someNode);
                }
            }
			out.addNode(snapConcreteNode);
		}

        String jsonStr = output.toJSONString();
		Assert.assertNotNull(jsonStr);
        Assert.assertTrue(jsonStr.contains("\"status\":\"OK\""));
        // With three leaf nodes and five snapshot nodes at the top level, the expected total is 4.
        Assert.assertTrue(jsonStr.contains("\"total\":4"));
        // Finding secondArray in the output shows the third nesting level is serialized.
        Assert.assertTrue(jsonStr.contains("secondArray"));
        System.out.println(output.toJSONString());
	}


    @Test
    public void evenMoreComplexHierarchy() throws Exception {
        CommandOutput output = new CommandOutput();
        OutputHierarchy out = new OutputHierarchy();
        output.setOutput(out);

        out.addNode(new OutputNode("action", "list snapshots"));
        out.addNode(new OutputNode("volume", "/"));
        out.addNode(new OutputNode("status", 0));

        for (int i = 0; i < 5; i++) {
            OutputNode snapConcreteNode = new OutputNode("snapshot");
            if (i == 2 || i == 4) {
                OutputNode secondLevelNode = new OutputNode("secondLevelNode");
                secondLevelNode.addChild(new OutputNode("name", "snapName" + i));
                secondLevelNode.addChild(new OutputNode("rootcontid", "contId" + i));
                // Rows 2 and 4 here get two sibling containers with the same name secondLevelNode
                // but different leaf keys, testing repeated container names one level down.
                OutputNode secondLevelNode2 = new OutputNode("secondLevelNode");
                secondLevelNode2.addChild(new OutputNode("name2", "snapName2" + i));
                secondLevelNode2.addChild(new OutputNode("rootcontid2", "contId2" + i));
                snapConcreteNode.addChild(secondLevelNode);
                snapConcreteNode.addChild(secondLevelNode2);
            } else {
                snapConcreteNode.addChild(new OutputNode("name", "snapName" + i));
                snapConcreteNode.addChild(new OutputNode("rootcontid", "contId"
                        + i));
            }
            out.addNode(snapConcreteNode);
        }

        String jsonStr = output.toJSONString();
        Assert.assertNotNull(jsonStr);
        Assert.assertTrue(jsonStr.contains("\"status\":\"OK\""));
        Assert.assertTrue(jsonStr.contains("\"total\":4"));
        Assert.assertTrue(jsonStr.contains("secondLevelNode"));
        System.out.println(output.toJSONString());
    }

    @Test
    public void prettyStringTest() throws Exception {
        // The input is a JSON array of indexed replies, some with status OK and data, one with
        // status ERROR and an errors list, so the static pretty printer has to handle both reply
        // shapes.
        String jsonString = "[{\"index\":2,\"reply\":{\"status\":\"OK\",\"total\":1,\"data\":[{\"action\":\"create\",\"snapshot\":\"defg\",\"volume\":\"/\",\"status\":0}]}},{\"index\":1,\"reply\":{\"status\":\"OK\",\"total\":1,\"snapshots\":[{\"snapshot\":[{\"volume\":\"/\",\"name\":\"abcd\",\"rootcontid\":256000049},{\"volume\":\"/\",\"name\":\"abc\",\"rootcontid\":256000050}]}]}},{\"index\":3,\"reply\":{\"status\":\"ERROR\",\"errors\":[{\"errorid\":1,\"desc\":\"Snapshot remove defg failed with status -1\"}]}},{\"index\":4,\"reply\":{\"status\":\"OK\",\"total\":1,\"snapshots\":[{\"snapshot\":[{\"volume\":\"/\",\"name\":\"abcd\",\"rootcontid\":256000049},{\"volume\":\"/\",\"name\":\"abc\",\"rootcontid\":256000050}]}]}}]";
        // The static form works on a ready JSON string without building a CommandOutput; only a
        // non-null result is required.
        Assert.assertNotNull(CommandOutput.toPrettyStringStatic(jsonString));
        System.out.print(CommandOutput.toPrettyStringStatic(jsonString));
    }

    @Test
    public void hierarchyFailTest() throws Exception {
        CommandOutput output = new CommandOutput();
        OutputHierarchy out = new OutputHierarchy();
        output.setOutput(out);

        for (int i = 0; i < 5; i++) {
            OutputNode jobNodeC = new OutputNode("Job");
            jobNodeC.addChild(new OutputNode("Id", i));
            jobNodeC.addChild(new OutputNode("state", "OK"));
            // The key contains a space and the value is a long from the clock, so the output
            // changes every run and only non-null JSON is asserted.
            jobNodeC.addChild(new OutputNode("Start Time", System.currentTimeMillis()));
            out.addNode(jobNodeC);
        }

        String jsonStr = output.toJSONString();
        Assert.assertNotNull(jsonStr);
        System.out.println(jsonStr);
        System.out.println(output.toPrettyString());
    }

    @Test
    public void differentResultTypesTest() throws Exception {
        CommandOutput output = new CommandOutput();
        OutputHierarchy out = new OutputHierarchy();
        output.setOutput(out);
        // create information
        Random rand = new Random();
        // Over i from 1 to 10, multiples of 3 (3, 6, 9) add code 22, multiples of 5 (5, 10) add
        // code 10003, and 9 adds code 10004, giving six errors in all.
        for (int i =1;i<11;i++){
            if (i %3 ==0){
                // setField returns the error itself, so construction and field setting chain into
                // one expression; the random suffix makes the field differ on each run.
                OutputError error = new OutputError(22, "invalid param").setField("abc"+rand.nextInt());
                out.addError(error);
            }
            if (i%5 ==0){
                OutputError error = new OutputError(10003, "operation falied").setField("volume").setFieldValue("volume123");
                out.addError(error);
            }
            if (i %9 ==0){
                OutputError error = new OutputError(10004, "operation falied");
                out.addError(error);
            }
        }

        String jsonStr = output.toJSONString();
        System.out.println(jsonStr);
        System.out.println(output.toPrettyString());

        CommandOutput output1 = new CommandOutput();
        OutputHierarchy out1 = new OutputHierarchy();
        output1.setOutput(out1);

        for (int i = 0; i < 1; i++) {
            // An OutputNode with no name serves as an anonymous row that holds the named leaf
            // columns.
            OutputNode snapConcreteNode = new OutputNode();
            snapConcreteNode.addChild(new OutputNode("volume", i));
            snapConcreteNode.addChild(new OutputNode("name", "snapName" + i));
            snapConcreteNode.addChild(new OutputNode("rootcontid", "contId"
                    + i));
            out1.addNode(snapConcreteNode);
        }

        jsonStr = output1.toJSONString();
        System.out.println(output1.toJSONString());
        System.out.println(output1.toPrettyString());

        // out1 already holds a data row, so giving it the errors gathered in out makes the last
        // render contain both data and errors.
        out1.setOutputErrors(out.getOutputErrors());
        jsonStr = output1.toJSONString();
        System.out.println(output1.toJSONString());
        System.out.println(output1.toPrettyString());
    }

    @Test
    public void peerTest() throws Exception {
        CommandOutput output = new CommandOutput();
        OutputHierarchy out = new OutputHierarchy();
        output.setOutput(out);
        out.addNode(new OutputNode("abc", new String[] { "1", "2", "3", "4" }));
        System.out.println(output.toPrettyString());
    }

    @Test
    public void IPTest() throws Exception {
        // The CommandLineOutput subclass is held through a CommandOutput variable, so the
        // rendering used is chosen at run time.
        CommandOutput output = new CommandLineOutput();
        OutputHierarchy out = new OutputHierarchy();
        output.setOutput(out);
        for (int i = 0; i < 5; i++) {
            OutputNode topNode = new OutputNode();
            OutputNode ipNode = new OutputNode("ip", "1.2.3.4");
            OutputNode fromNode = new OutputNode("from", "data");
            OutputNode toNode = new OutputNode("to", "data");
            topNode.addChild(ipNode);
            topNode.addChild(fromNode);
            topNode.addChild(toNode);
            out.addNode(topNode);
        }
        System.out.println(output.toPrettyString());

        // A new empty hierarchy is rendered first, then rendered again after one error is added to
        // it, covering the empty case and the error-only case.
        output = new CommandLineOutput();
        out = new OutputHierarchy();
        output.setOutput(out);
        System.out.println(output.toPrettyString());

        out.addError(new OutputError(1, "Some Error"));
        System.out.println(output.toPrettyString());
    }

    @Test
    public void diffRowLengthTest() throws Exception {
        CommandOutput output = new CommandLineOutput();
        OutputHierarchy out = new OutputHierarchy();
        output.setOutput(out);
        for (int i = 0; i < 5; i++) {
            OutputNode topNode = new OutputNode();
            OutputNode ipNode = new OutputNode("ip", "1.2.3.4");
            // With i running from 0 to 4, only row 2 gets a from column, and rows 1 and 4 get to2,
            // so the rows differ in which columns they have.
            if (i == 2 || i == 5) {
                OutputNode fromNode = new OutputNode("from", "data");
                topNode.addChild(fromNode);
            }
            OutputNode toNode = new OutputNode("to", "data");
            if (i == 1 || i == 4) {
                OutputNode to2Node = new OutputNode("to2", "data");
                topNode.addChild(to2Node);

            }
            // The ip and to columns are added after the optional ones, so column order also
            // differs between rows.
            topNode.addChild(ipNode);
            topNode.addChild(toNode);
            out.addNode(topNode);

        }
        System.out.println(output.toPrettyString());
    }

    @Test
    public void commandLineOutputTest() throws Exception {
        OutputHierarchy out = new OutputHierarchy();
        CommandLineOutput output = new CommandLineOutput(out);
        // Long output is switched on before any node exists; the flag only matters when
        // toPrettyString runs.
        output.setLongOutput(true);
        for (int i = 0; i < 3; i++) {
            OutputNode node = new OutputNode();
            node.addChild(new OutputNode("id", 123));
            node.addChild(new OutputNode("name", "abc"));
            node.addChild(new OutputNode("data","sadfgrge"));

            for (int j = 0; j < 2; j++) {
                // Each row gets two rules containers with the same name, and their children are
                // added after the container is attached to the row.
                OutputNode rules  = new OutputNode("rules");
                node.addChild(rules);
                rules.addChild(new OutputNode("time",123));
                rules.addChild(new OutputNode("f1","sdfsd"));
                rules.addChild(new OutputNode("fd2",123));
            }

            out.addNode(node);
        }

        System.out.println(output.toPrettyString());
    }
    @Test
    public void actionCommandTest() throws Exception {
        OutputHierarchy out = new OutputHierarchy();
        CommandLineOutput output = new CommandLineOutput(out);
        output.setLongOutput(true);
        // A single leaf named status models a command that only reports an outcome and returns no
        // rows.
        out.addNode(new OutputNode("status", "OK"));
        System.out.println(output.toPrettyString());
    }

    @Test
    public void subLevels() throws Exception {
        OutputHierarchy out = new OutputHierarchy();
        // This test uses the CommandOutput constructor that takes the hierarchy, so no separate
        // setOutput call is needed.
        CommandOutput output = new CommandOutput(out);
        output.setLongOutput(true);

        OutputNode topNode = new OutputNode();
        out.addNode(topNode);

        topNode.addChild(new OutputNode("vip","1.2.3.4"));
        topNode.addChild(new OutputNode("vipe","1.2.3.5"));

        // An empty assignments container comes before two filled containers with the same name.
        topNode.addChild(new OutputNode("assignments"));
        for (int i=0;i<2;i++){
            OutputNode rowNode = new OutputNode("assignments");
            topNode.addChild(rowNode);

            rowNode.addChild(new OutputNode("mac","32sefw"));
            rowNode.addChild(new OutputNode("ip","zfvbdfg"));
            rowNode.addChild(new OutputNode("hn","adfgdf"));
        }
        System.out.println(output.toPrettyString());
    }

    @Test
    public void arrayOfLabelsTest() throws Exception {
        OutputHierarchy out = new OutputHierarchy();
        CommandLineOutput output = new CommandLineOutput(out);
        output.setLongOutput(true);

        OutputNode node = new OutputNode();
        node.addChild(new OutputNode("fsId", 123));
        node.addChild(new OutputNode("hostName", "abc"));
        // Two leaf children named labels on one node give a repeated key with values hdd and ssd.
        node.addChild(new OutputNode("labels", "hdd"));
        node.addChild(new OutputNode("labels", "ssd"));

        out.addNode(node);

        System.out.println(output.toPrettyString());
    }

}
