package com.quamevan.dnsdig.adapter;

import com.quamevan.dnsdig.lookup.RecordSection;

// Maps each record section's ordinal to the case label used when binding it
public final class AnswerSectionSwitchMap
{
  /**
   * Indexed by ordinal; a section without an entry keeps 0, and binding such a row throws.
   */
  public static final int[] WhenEnum_answerSection = new int[RecordSection.values().length];
  
  static
  {
    WhenEnum_answerSection[RecordSection.ANSWER_SECTION.ordinal()] = 1;
    WhenEnum_answerSection[RecordSection.AUTHORITY_SECTION.ordinal()] = 2;
    WhenEnum_answerSection[RecordSection.ADDITIONAL_SECTION.ordinal()] = 3;
  }
}
