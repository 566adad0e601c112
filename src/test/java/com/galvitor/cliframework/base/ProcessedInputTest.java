/*
 * Checks how ProcessedInput splits a space-separated argument array. The first token becomes the
 * command name, the bare words after it become subcommands, and each dash-prefixed token starts a
 * parameter that takes the tokens after it as values. Subcommands also appear in the parameter map
 * with empty value lists.
 */
package com.galvitor.cliframework.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.galvitor.cliframework.base.ProcessedInput.Parameter;

/**
 * ProcessedInput class test framework.
 *
 * */
public class ProcessedInputTest {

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

	@Test
	public void inputTestPositive() {
		String input = "abc cde fgh -ip 1.2.3.4 -port 1234 -volume /../../";
		// Splitting on single spaces yields eight tokens here: abc, cde, fgh, then -ip, -port and
		// -volume, each followed by one value.
		String[] inputArgs = input.split(" ");
		ProcessedInput pi = new ProcessedInput(inputArgs);

		// check command name
		Assert.assertTrue("abc".equalsIgnoreCase(pi.getCommandName()));

		// check raw input
		List<String> returnRawInput = new ArrayList<String>(Arrays.asList(pi
				.getRawInput()));
		// Removing every input token from the returned raw input must leave nothing, so the raw
		// input contains no token outside the input.
		returnRawInput.removeAll(Arrays.asList(inputArgs));
		Assert.assertTrue(returnRawInput.isEmpty());

		// check sub command
		List<String> subcommands = pi.getSubCommandNames();
		Assert.assertEquals(2, subcommands.size());
		subcommands.remove("cde");
		subcommands.remove("fgh");
		Assert.assertTrue(subcommands.isEmpty());

		// check parameters

		Map<String, Parameter> params = pi.getAllParameters();
		// The five entries are the subcommands cde and fgh plus the parameters ip, port and
		// volume, with the dashes removed from the keys.
		Assert.assertEquals(5, params.size());

		// map should contain the subcommands as well
		ProcessedInput.Parameter param = params.get("cde");
		Assert.assertNotNull(param.getParamValues());
		Assert.assertTrue("cde".equals(param.getParamName()));
		Assert.assertTrue(param.getParamValues().isEmpty());

		String[] paramWithValues = { "ip", "port", "volume" };

		for (String paramName : paramWithValues) {
			ProcessedInput.Parameter paramIP = params.get(paramName);

			Assert.assertNotNull(paramIP.getParamValues());
			Assert.assertTrue(paramName.equals(paramIP.getParamName()));
			Assert.assertEquals(1, paramIP.getParamValues().size());
		}
	}

	@Test
	public void noValueParamsTest() {
		// The token -port is followed directly by -volume, so port must end up with an empty value
		// list.
		String input = "abc cde fgh -ip 1.2.3.4 -port -volume /../../";
		String[] inputArgs = input.split(" ");
		ProcessedInput pi = new ProcessedInput(inputArgs);

		// check parameters

		Map<String, Parameter> params = pi.getAllParameters();
		Assert.assertEquals(5, params.size());

		// check if port does not contain any value
		for (Entry<String, Parameter> entry : params.entrySet()) {

			List<String> values = entry.getValue().getParamValues();
			if (entry.getKey().equalsIgnoreCase("port")) {
				Assert.assertTrue(values.isEmpty());
			}
		}
	}

	@Test
	public void multiValueTest() {
		// The three addresses after -ip all belong to ip because values are collected until the
		// next dash-prefixed token.
		String input = "abc cde fgh -ip 1.2.3.4 5.6.7.8 8.9.1.0 -port -volume /../../";
		String[] inputArgs = input.split(" ");
		ProcessedInput pi = new ProcessedInput(inputArgs);

		// check parameters

		Map<String, Parameter> params = pi.getAllParameters();
		Assert.assertEquals(5, params.size());

		// check if port does not contain any value
		for (Entry<String, Parameter> entry : params.entrySet()) {

			List<String> values = entry.getValue().getParamValues();
			if (entry.getKey().equalsIgnoreCase("port")) {
				Assert.assertTrue(values.isEmpty());
			}
			if(entry.getKey().equalsIgnoreCase("ip")){
				Assert.assertEquals(3, values.size());
			}
		}

	}

}
