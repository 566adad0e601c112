package com.galvitor.cliframework.base;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An output written as a table for a terminal: a line per error, then a header of column names and
 * a line per row. Each unnamed top-level node is a row of its children, and a named top-level node
 * a row of its own; a child that has children of its own shows only in long output.
 */
public class CommandLineOutput extends CommandOutput {

  public CommandLineOutput() {
    super();
  }

  public CommandLineOutput(OutputHierarchy output) {
    super(output);
  }

  @Override
  public String toPrettyString() {
    StringBuilder text = new StringBuilder();
    for (OutputHierarchy.OutputError error : output.getOutputErrors()) {
      text.append("ERROR (").append(error.getErrorCode()).append(") - ")
          .append(error.getErrorDescription()).append('\n');
    }
    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    // Columns are kept in first-seen order across all rows, so the header covers every column and
    // a row without one gets a blank cell.
    Map<String, Integer> widths = new LinkedHashMap<String, Integer>();
    for (OutputHierarchy.OutputNode node : output.getOutputNodes()) {
      // For an unnamed node, its children's names are the columns; a named node is a single column
      // under its own name.
      Map<Object, List<OutputHierarchy.OutputNode>> cells = node.getName() == null
          ? groupByName(node.getChildren())
          : Collections.<Object, List<OutputHierarchy.OutputNode>>singletonMap(node.getName(),
              Collections.singletonList(node));
      Map<String, String> row = new LinkedHashMap<String, String>();
      for (Map.Entry<Object, List<OutputHierarchy.OutputNode>> cell : cells.entrySet()) {
        // Short output leaves out cells whose nodes have children; a named top-level node always
        // shows.
        if (!longOutput && node.getName() == null && hasChildren(cell.getValue())) {
          continue;
        }
        String column = String.valueOf(cell.getKey());
        JsonNode json = toJson(cell.getValue());
        // Scalars print as bare text, while objects and arrays print as compact JSON.
        String value = json.isValueNode() ? json.asText() : json.toString();
        row.put(column, value);
        // A column is as wide as its header or its longest value, whichever is longer.
        widths.merge(column, Math.max(column.length(), value.length()), Math::max);
      }
      rows.add(row);
    }
    // With no rows, no header is printed either.
    if (!rows.isEmpty()) {
      appendLine(text, widths, null);
      for (Map<String, String> row : rows) {
        appendLine(text, widths, row);
      }
    }
    return text.toString();
  }

  /**
   * Appends the header when row is null, else the row, each column padded to its width.
   */
  private static void appendLine(StringBuilder text, Map<String, Integer> widths, Map<String, String> row) {
    StringBuilder line = new StringBuilder();
    for (Map.Entry<String, Integer> column : widths.entrySet()) {
      String cell = row == null ? column.getKey() : row.getOrDefault(column.getKey(), "");
      // Two spaces between columns; the trailing padding is stripped below.
      line.append(String.format("%-" + column.getValue() + "s  ", cell));
    }
    text.append(line.toString().stripTrailing()).append('\n');
  }

  private static boolean hasChildren(List<OutputHierarchy.OutputNode> nodes) {
    for (OutputHierarchy.OutputNode node : nodes) {
      if (!node.getChildren().isEmpty()) {
        return true;
      }
    }
    return false;
  }
}
