/*
 * Defines integer codes in nested group classes. Each group has a BASE whose low 16 bits are zero,
 * and each CODE_n carries n in its low 16 bits, so CODE_n equals BASE + n. Masking any code with
 * ID_MASK recovers its group's BASE, so a caller can find a code's group with one AND and an
 * equality test. Groups appear in descending order of their high half, and the classes hold only
 * constants.
 */
package app.async;

/**
 * Each group shares the high 16 bits of its values; {@link #ID_MASK} selects them.
 */
public final class ResourceIds {
  /**
   * As a Java int this value is negative because its top bit is set, which does no harm. Every
   * BASE here has its top bit clear, so the AND result matches BASE exactly. Example: 0x040A0003 &
   * 0xFFFF0000 gives 0x040A0000, which is Group40A.BASE.
   */
  public static final int ID_MASK = 0xFFFF0000;

  /**
   * Each class name spells the hex digits of its BASE high half, here 0x0412, so the name alone
   * shows which mask result belongs to it.
   */
  public static final class Group412 {
    public static final int BASE = 0x04120000;
    public static final int CODE_1 = 0x04120001;
  }

  /**
   * Like its neighbours, this group holds a single CODE_1 whose low half is 0x0001.
   */
  public static final class Group411 {
    public static final int BASE = 0x04110000;
    public static final int CODE_1 = 0x04110001;
  }

  public static final class Group410 {
    public static final int BASE = 0x04100000;
    public static final int CODE_1 = 0x04100001;
  }

  /**
   * The D in the name is a hex digit, giving a high half of 0x040D.
   */
  public static final class Group40D {
    public static final int BASE = 0x040D0000;
    public static final int CODE_1 = 0x040D0001;
  }

  public static final class Group40B {
    public static final int BASE = 0x040B0000;
    public static final int CODE_1 = 0x040B0001;
  }

  /**
   * Names follow the low half, not the position in the group. CODE_3 is 0x040A0003 even though no
   * CODE_2 is declared here.
   */
  public static final class Group40A {
    public static final int BASE = 0x040A0000;
    public static final int CODE_1 = 0x040A0001;
    public static final int CODE_3 = 0x040A0003;
  }

  /**
   * Codes 1 to 3 run without a gap, and masking any of them yields 0x04030000.
   */
  public static final class Group403 {
    public static final int BASE = 0x04030000;
    public static final int CODE_1 = 0x04030001;
    public static final int CODE_2 = 0x04030002;
    public static final int CODE_3 = 0x04030003;
  }

  /**
   * The first code here is CODE_7; no value between BASE and 0x03FF0007 is declared.
   */
  public static final class Group3FF {
    public static final int BASE = 0x03FF0000;
    public static final int CODE_7 = 0x03FF0007;
    public static final int CODE_8 = 0x03FF0008;
  }

  /**
   * The longest group runs from CODE_1 to CODE_18 without CODE_7. From CODE_10 on, the hex and
   * decimal forms look different: CODE_10 has low half 0x000A and CODE_16 has 0x0010.
   */
  public static final class Group3FC {
    public static final int BASE = 0x03FC0000;
    public static final int CODE_1 = 0x03FC0001;
    public static final int CODE_2 = 0x03FC0002;
    public static final int CODE_3 = 0x03FC0003;
    public static final int CODE_4 = 0x03FC0004;
    public static final int CODE_5 = 0x03FC0005;
    public static final int CODE_6 = 0x03FC0006;
    public static final int CODE_8 = 0x03FC0008;
    public static final int CODE_9 = 0x03FC0009;
    public static final int CODE_10 = 0x03FC000A;
    public static final int CODE_11 = 0x03FC000B;
    public static final int CODE_12 = 0x03FC000C;
    public static final int CODE_13 = 0x03FC000D;
    public static final int CODE_14 = 0x03FC000E;
    public static final int CODE_15 = 0x03FC000F;
    public static final int CODE_16 = 0x03FC0010;
    public static final int CODE_17 = 0x03FC0011;
    public static final int CODE_18 = 0x03FC0012;
  }

  /**
   * The group has a single code, and 0x03FA0001 & ID_MASK gives 0x03FA0000.
   */
  public static final class Group3FA {
    public static final int BASE = 0x03FA0000;
    public static final int CODE_1 = 0x03FA0001;
  }

  public static final class Group3F9 {
    public static final int BASE = 0x03F90000;
    public static final int CODE_1 = 0x03F90001;
    public static final int CODE_2 = 0x03F90002;
    public static final int CODE_3 = 0x03F90003;
  }

  /**
   * CODE_3 is absent, so the low halves jump from 0x0002 to 0x0004.
   */
  public static final class Group3F5 {
    public static final int BASE = 0x03F50000;
    public static final int CODE_1 = 0x03F50001;
    public static final int CODE_2 = 0x03F50002;
    public static final int CODE_4 = 0x03F50004;
    public static final int CODE_5 = 0x03F50005;
  }

  public static final class Group3F4 {
    public static final int BASE = 0x03F40000;
    public static final int CODE_1 = 0x03F40001;
    public static final int CODE_2 = 0x03F40002;
    public static final int CODE_3 = 0x03F40003;
    public static final int CODE_4 = 0x03F40004;
  }

  /**
   * A sparse group: its low halves are 0x0007, 0x0008, 0x000C and 0x000D, that is 7, 8, 12 and 13.
   */
  public static final class Group3F3 {
    public static final int BASE = 0x03F30000;
    public static final int CODE_7 = 0x03F30007;
    public static final int CODE_8 = 0x03F30008;
    public static final int CODE_12 = 0x03F3000C;
    public static final int CODE_13 = 0x03F3000D;
  }

  public static final class Group3F2 {
    public static final int BASE = 0x03F20000;
    public static final int CODE_1 = 0x03F20001;
  }

  /**
   * Higher names map the same way: CODE_25 has low half 0x0019 and CODE_38 has 0x0026. Since the
   * low halves stay far below 0x10000, adding n to BASE never carries into the high half.
   */
  public static final class Group3F1 {
    public static final int BASE = 0x03F10000;
    public static final int CODE_1 = 0x03F10001;
    public static final int CODE_2 = 0x03F10002;
    public static final int CODE_3 = 0x03F10003;
    public static final int CODE_4 = 0x03F10004;
    public static final int CODE_5 = 0x03F10005;
    public static final int CODE_6 = 0x03F10006;
    public static final int CODE_7 = 0x03F10007;
    public static final int CODE_8 = 0x03F10008;
    public static final int CODE_9 = 0x03F10009;
    public static final int CODE_10 = 0x03F1000A;
    public static final int CODE_12 = 0x03F1000C;
    public static final int CODE_15 = 0x03F1000F;
    public static final int CODE_16 = 0x03F10010;
    public static final int CODE_17 = 0x03F10011;
    public static final int CODE_25 = 0x03F10019;
    public static final int CODE_26 = 0x03F1001A;
    public static final int CODE_31 = 0x03F1001F;
    public static final int CODE_35 = 0x03F10023;
    public static final int CODE_38 = 0x03F10026;
  }

  /**
   * The low halves here are 1, 4, 5 and 7 to 9; values 2, 3 and 6 have no name in this group.
   */
  public static final class Group3F0 {
    public static final int BASE = 0x03F00000;
    public static final int CODE_1 = 0x03F00001;
    public static final int CODE_4 = 0x03F00004;
    public static final int CODE_5 = 0x03F00005;
    public static final int CODE_7 = 0x03F00007;
    public static final int CODE_8 = 0x03F00008;
    public static final int CODE_9 = 0x03F00009;
  }

  /**
   * Five consecutive codes with low halves 0x0001 to 0x0005.
   */
  public static final class Group3EF {
    public static final int BASE = 0x03EF0000;
    public static final int CODE_1 = 0x03EF0001;
    public static final int CODE_2 = 0x03EF0002;
    public static final int CODE_3 = 0x03EF0003;
    public static final int CODE_4 = 0x03EF0004;
    public static final int CODE_5 = 0x03EF0005;
  }

  /**
   * CODE_1 to CODE_11 run without a gap and end at low half 0x000B.
   */
  public static final class Group3EC {
    public static final int BASE = 0x03EC0000;
    public static final int CODE_1 = 0x03EC0001;
    public static final int CODE_2 = 0x03EC0002;
    public static final int CODE_3 = 0x03EC0003;
    public static final int CODE_4 = 0x03EC0004;
    public static final int CODE_5 = 0x03EC0005;
    public static final int CODE_6 = 0x03EC0006;
    public static final int CODE_7 = 0x03EC0007;
    public static final int CODE_8 = 0x03EC0008;
    public static final int CODE_9 = 0x03EC0009;
    public static final int CODE_10 = 0x03EC000A;
    public static final int CODE_11 = 0x03EC000B;
  }

  /**
   * After CODE_11 the names skip to 15 and then to 17 through 20, matching low halves 0x000F and
   * 0x0011 to 0x0014.
   */
  public static final class Group3EB {
    public static final int BASE = 0x03EB0000;
    public static final int CODE_1 = 0x03EB0001;
    public static final int CODE_2 = 0x03EB0002;
    public static final int CODE_3 = 0x03EB0003;
    public static final int CODE_4 = 0x03EB0004;
    public static final int CODE_5 = 0x03EB0005;
    public static final int CODE_6 = 0x03EB0006;
    public static final int CODE_7 = 0x03EB0007;
    public static final int CODE_8 = 0x03EB0008;
    public static final int CODE_9 = 0x03EB0009;
    public static final int CODE_10 = 0x03EB000A;
    public static final int CODE_11 = 0x03EB000B;
    public static final int CODE_15 = 0x03EB000F;
    public static final int CODE_17 = 0x03EB0011;
    public static final int CODE_18 = 0x03EB0012;
    public static final int CODE_19 = 0x03EB0013;
    public static final int CODE_20 = 0x03EB0014;
  }

  /**
   * The highest low half in this group is 0x0020, belonging to CODE_32.
   */
  public static final class Group3EA {
    public static final int BASE = 0x03EA0000;
    public static final int CODE_7 = 0x03EA0007;
    public static final int CODE_20 = 0x03EA0014;
    public static final int CODE_21 = 0x03EA0015;
    public static final int CODE_26 = 0x03EA001A;
    public static final int CODE_32 = 0x03EA0020;
  }

  /**
   * The group starts at CODE_3 and reaches CODE_41, whose low half is 0x0029; the values 0x0022
   * and 0x0023 are CODE_34 and CODE_35.
   */
  public static final class Group3E9 {
    public static final int BASE = 0x03E90000;
    public static final int CODE_3 = 0x03E90003;
    public static final int CODE_4 = 0x03E90004;
    public static final int CODE_6 = 0x03E90006;
    public static final int CODE_8 = 0x03E90008;
    public static final int CODE_9 = 0x03E90009;
    public static final int CODE_10 = 0x03E9000A;
    public static final int CODE_11 = 0x03E9000B;
    public static final int CODE_12 = 0x03E9000C;
    public static final int CODE_15 = 0x03E9000F;
    public static final int CODE_16 = 0x03E90010;
    public static final int CODE_25 = 0x03E90019;
    public static final int CODE_26 = 0x03E9001A;
    public static final int CODE_34 = 0x03E90022;
    public static final int CODE_35 = 0x03E90023;
    public static final int CODE_38 = 0x03E90026;
    public static final int CODE_39 = 0x03E90027;
    public static final int CODE_40 = 0x03E90028;
    public static final int CODE_41 = 0x03E90029;
  }

  /**
   * CODE_14 to CODE_16 are declared before CODE_9 to CODE_13. Declaration order has no effect on
   * the constant values or on masking.
   */
  public static final class Group3E8 {
    public static final int BASE = 0x03E80000;
    public static final int CODE_1 = 0x03E80001;
    public static final int CODE_2 = 0x03E80002;
    public static final int CODE_3 = 0x03E80003;
    public static final int CODE_4 = 0x03E80004;
    public static final int CODE_5 = 0x03E80005;
    public static final int CODE_6 = 0x03E80006;
    public static final int CODE_7 = 0x03E80007;
    public static final int CODE_8 = 0x03E80008;
    public static final int CODE_14 = 0x03E8000E;
    public static final int CODE_15 = 0x03E8000F;
    public static final int CODE_16 = 0x03E80010;
    public static final int CODE_9 = 0x03E80009;
    public static final int CODE_10 = 0x03E8000A;
    public static final int CODE_11 = 0x03E8000B;
    public static final int CODE_12 = 0x03E8000C;
    public static final int CODE_13 = 0x03E8000D;
  }
}
