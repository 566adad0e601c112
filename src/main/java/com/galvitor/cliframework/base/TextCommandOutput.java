package com.galvitor.cliframework.base;

/**
 * An output that is plain text.
 */
public class TextCommandOutput extends CommandOutput {
  private final byte[] text;

  public TextCommandOutput(byte[] text) {
    this.text = text;
  }

  @Override
  public String toPrettyString() {
    // Ignores the hierarchy and longOutput; the bytes are the whole output.
    return new String(text);
  }
}
