package com.galvitor.cliframework.base;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The output of a command, written as JSON: {"status":"OK","total":N,"data":[...]}, with status
 * "ERROR" and an "errors" array when there are errors.
 */
public class CommandOutput {
  /**
   * Makes readTree reject text with content after the first value, such as "{} {}".
   */
  protected static final ObjectMapper MAPPER =
      new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

  protected OutputHierarchy output;
  protected boolean longOutput;

  public CommandOutput() {
    this(new OutputHierarchy());
  }

  public CommandOutput(OutputHierarchy output) {
    this.output = output;
  }

  public void setOutput(OutputHierarchy output) {
    this.output = output;
  }

  public void setLongOutput(boolean longOutput) {
    this.longOutput = longOutput;
  }

  /**
   * data holds one entry per unnamed top-level node and one per distinct name among the named
   * top-level nodes, in order of first appearance; total counts them.
   */
  public String toJSONString() {
    ObjectNode json = MAPPER.createObjectNode();
    List<OutputHierarchy.OutputError> errors = output.getOutputErrors();
    json.put("status", errors.isEmpty() ? "OK" : "ERROR");
    // Error-only output has no data and no total; without errors both are always written, even as
    // an empty array with total 0.
    if (errors.isEmpty() || !output.nodes.isEmpty()) {
      ArrayNode data = MAPPER.createArrayNode();
      for (Map.Entry<Object, List<OutputHierarchy.OutputNode>> entry : groupByName(output.nodes).entrySet()) {
        // A named group becomes {"name": value}, while an unnamed node is its bare value. Nodes
        // a=1, a=2 and an unnamed one with child b=3 give data [{"a":[1,2]},{"b":3}] and total 2.
        if (entry.getKey() instanceof String) {
          data.addObject().set((String) entry.getKey(), toJson(entry.getValue()));
        } else {
          data.add(toJson(entry.getValue()));
        }
      }
      json.put("total", data.size());
      json.set("data", data);
    }
    if (!errors.isEmpty()) {
      ArrayNode errorArray = json.putArray("errors");
      for (OutputHierarchy.OutputError error : errors) {
        ObjectNode errorJson = errorArray.addObject();
        // field and fieldValue are written only when set.
        errorJson.put("errorid", error.code);
        errorJson.put("desc", error.description);
        if (error.field != null) {
          errorJson.put("field", error.field);
        }
        if (error.fieldValue != null) {
          errorJson.put("fieldValue", error.fieldValue);
        }
      }
    }
    return json.toString();
  }

  public String toPrettyString() {
    return toPrettyStringStatic(toJSONString());
  }

  /**
   * Indents any JSON text.
   *
   * @throws IllegalArgumentException when the text is not JSON
   */
  public static String toPrettyStringStatic(String json) {
    try {
      return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(MAPPER.readTree(json));
    } catch (JsonProcessingException e) {
      // The original message leaves out the location part.
      throw new IllegalArgumentException("Not JSON: " + e.getOriginalMessage(), e);
    }
  }

  @Override
  public String toString() {
    // Subclasses that override toPrettyString change this too.
    return toPrettyString();
  }

  /**
   * Groups nodes by name in order of first appearance; each unnamed node is a group of its own,
   * under a key that is no String.
   */
  static Map<Object, List<OutputHierarchy.OutputNode>> groupByName(List<OutputHierarchy.OutputNode> nodes) {
    Map<Object, List<OutputHierarchy.OutputNode>> groups = new LinkedHashMap<Object, List<OutputHierarchy.OutputNode>>();
    for (OutputHierarchy.OutputNode node : nodes) {
      // Each new Object() equals no other key, so unnamed nodes never merge into one group.
      groups.computeIfAbsent(node.name != null ? node.name : new Object(), key -> new ArrayList<>()).add(node);
    }
    return groups;
  }

  /**
   * A group of one node is its value or object; a larger group is an array of them.
   */
  static JsonNode toJson(List<OutputHierarchy.OutputNode> group) {
    // The shape depends on the count: one node of a name gives its value, two give an array.
    if (group.size() == 1) {
      return toJson(group.get(0));
    }
    ArrayNode array = MAPPER.createArrayNode();
    for (OutputHierarchy.OutputNode node : group) {
      array.add(toJson(node));
    }
    return array;
  }

  private static JsonNode toJson(OutputHierarchy.OutputNode node) {
    if (node.children.isEmpty()) {
      // A leaf without a value becomes {} rather than null.
      return node.value == null ? MAPPER.createObjectNode() : MAPPER.valueToTree(node.value);
    }
    ObjectNode object = MAPPER.createObjectNode();
    for (Map.Entry<Object, List<OutputHierarchy.OutputNode>> group : groupByName(node.children).entrySet()) {
      object.set(String.valueOf(group.getKey()), toJson(group.getValue()));
    }
    return object;
  }

  /**
   * The nodes and errors of an output.
   */
  public static class OutputHierarchy {
    private final List<OutputNode> nodes = new ArrayList<OutputNode>();
    /**
     * setOutputErrors puts the given list itself in place of this one.
     */
    private List<OutputError> errors = new ArrayList<OutputError>();

    public void addNode(OutputNode node) {
      nodes.add(node);
    }

    public List<OutputNode> getOutputNodes() {
      return nodes;
    }

    public void addError(OutputError error) {
      errors.add(error);
    }

    public List<OutputError> getOutputErrors() {
      return errors;
    }

    public void setOutputErrors(List<OutputError> errors) {
      this.errors = errors;
    }

    /**
     * A named or unnamed node, with a value or children.
     */
    public static class OutputNode {
      private final String name;
      private Object value;
      private final List<OutputNode> children = new ArrayList<OutputNode>();

      public OutputNode() {
        this(null);
      }

      public OutputNode(String name) {
        this(name, null);
      }

      public OutputNode(String name, Object value) {
        this.name = name;
        this.value = value;
      }

      public void addChild(OutputNode child) {
        children.add(child);
      }

      public void setValue(Object value) {
        this.value = value;
      }

      public String getName() {
        return name;
      }

      public List<OutputNode> getChildren() {
        return children;
      }
    }

    /**
     * An error with its code and description, and optionally the field and value at fault.
     */
    public static class OutputError {
      private final int code;
      private final String description;
      private String field;
      private String fieldValue;

      public OutputError(int code, String description) {
        this.code = code;
        this.description = description;
      }

      public OutputError setField(String field) {
        this.field = field;
        return this;
      }

      public OutputError setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
        return this;
      }

      public int getErrorCode() {
        return code;
      }

      public String getErrorDescription() {
        return description;
      }
    }
  }
}
