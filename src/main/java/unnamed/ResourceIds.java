/*
 * Holds two kinds of public constants: int fields set to small literals from 0 to 66, and int
 * arrays filled with much larger literals. There are no methods and no state besides these fields.
 * Each int field is a compile-time constant, so javac copies its value into any class that reads
 * it. Such reads never trigger initialization of this class, and a changed value reaches callers
 * only after they are recompiled. The arrays, by contrast, are built by the static initializer on
 * first use and are shared by reference among all readers.
 */
package unnamed;

/**
 * Declared final so it cannot be subclassed, and every member is static, so code reaches the
 * fields through the class name and no per-instance state exists.
 */
public final class ResourceIds {
  /**
   * The uppercase-letter-plus-0 fields rise by one per letter: RES_A0 is 5, RES_B0 is 6, RES_C0 is
   * 7, and so on up to RES_P0 at 20. Each value is a literal, so a new field in that run needs its
   * value chosen by hand.
   */
  public static final int RES_A0 = 5;

  /**
   * RES_A1 starts a run at 30, with RES_B1 at 31 up to RES_H1 at 37. RES_I1 then jumps to 39, so
   * no value in this run can be recomputed from a neighbour by adding a fixed offset.
   */
  public static final int RES_A1 = 30;

  /**
   * RES_A2, RES_B2 and RES_C2 hold 21, 22 and 23, while later fields with the same digit, such as
   * RES_E2 and RES_S2, hold 0. The digit in a name therefore fixes nothing about the value.
   */
  public static final int RES_A2 = 21;

  /**
   * Every initializer here is a literal, so declaration order has no effect on values, and moving
   * a field elsewhere in the class changes nothing for code that reads it.
   */
  public static final int RES_A3 = 2;

  public static final int RES_A5 = 4;

  public static final int RES_A6 = 7;

  public static final int RES_A8 = 19;

  public static final int RES_A9 = 24;

  public static final int RES_Aa = 33;

  public static final int RES_B0 = 6;

  public static final int RES_B1 = 31;

  public static final int RES_B2 = 22;

  /**
   * RES_B4 and RES_B7 are both 0, as are dozens of other fields in this class. A switch statement
   * cannot use two of them as case labels, because equal constant labels in one switch fail to
   * compile.
   */
  public static final int RES_B4 = 0;

  public static final int RES_B6 = 8;

  /**
   * Any map from these values back to field names would merge RES_B4, RES_B7 and every other
   * zero-valued field into one entry, since the values alone cannot tell them apart.
   */
  public static final int RES_B7 = 0;

  public static final int RES_B8 = 20;

  public static final int RES_B9 = 25;

  public static final int RES_Ba = 34;

  /**
   * Equal to RES_A6 at 7, so a comparison against either field gives the same result for any
   * input.
   */
  public static final int RES_C0 = 7;

  public static final int RES_C1 = 32;

  public static final int RES_C2 = 23;

  public static final int RES_C4 = 1;

  public static final int RES_C5 = 0;

  public static final int RES_C6 = 9;

  public static final int RES_C8 = 21;

  public static final int RES_Ca = 35;

  public static final int RES_D0 = 8;

  public static final int RES_D1 = 33;

  public static final int RES_D4 = 2;

  public static final int RES_D5 = 1;

  public static final int RES_D6 = 10;

  public static final int RES_D7 = 0;

  public static final int RES_D9 = 0;

  public static final int RES_Da = 36;

  public static final int RES_E0 = 9;

  public static final int RES_E1 = 34;

  public static final int RES_E2 = 0;

  public static final int RES_E6 = 11;

  public static final int RES_E7 = 1;

  public static final int RES_E9 = 1;

  public static final int RES_Ea = 37;

  /**
   * The single-letter uppercase fields from RES_F to RES_Q count 0 to 11 in letter order. A second
   * run then starts again at 1 with RES_S and climbs to 8 at RES_Z.
   */
  public static final int RES_F = 0;

  public static final int RES_F0 = 10;

  public static final int RES_F1 = 35;

  public static final int RES_F2 = 1;

  /**
   * From RES_F4 the fields ending in 4 count 1, 2, 3, 4 through RES_I4, but RES_J4 is 6 rather
   * than 5. The step between neighbours is therefore not constant.
   */
  public static final int RES_F4 = 1;

  public static final int RES_F5 = 0;

  public static final int RES_F6 = 12;

  public static final int RES_F8 = 0;

  public static final int RES_F9 = 2;

  public static final int RES_Fa = 38;

  public static final int RES_G = 1;

  public static final int RES_G0 = 11;

  public static final int RES_G1 = 36;

  public static final int RES_G4 = 2;

  public static final int RES_G5 = 1;

  public static final int RES_G6 = 13;

  public static final int RES_G8 = 1;

  public static final int RES_G9 = 3;

  public static final int RES_Ga = 39;

  public static final int RES_H = 2;

  public static final int RES_H0 = 12;

  public static final int RES_H1 = 37;

  public static final int RES_H3 = 3;

  public static final int RES_H4 = 3;

  public static final int RES_H8 = 2;

  public static final int RES_H9 = 4;

  public static final int RES_Ha = 40;

  public static final int RES_I = 3;

  public static final int RES_I0 = 13;

  public static final int RES_I1 = 39;

  public static final int RES_I3 = 4;

  public static final int RES_I4 = 4;

  /**
   * RES_I5, RES_I6 and RES_I7 all hold 0. This is one more example that equal values are common
   * and that a value never identifies a single field.
   */
  public static final int RES_I5 = 0;

  public static final int RES_I6 = 0;

  public static final int RES_I7 = 0;

  public static final int RES_I8 = 3;

  public static final int RES_I9 = 5;

  public static final int RES_Ia = 41;

  public static final int RES_J = 4;

  public static final int RES_J0 = 14;

  public static final int RES_J1 = 40;

  public static final int RES_J3 = 5;

  public static final int RES_J4 = 6;

  public static final int RES_J5 = 1;

  public static final int RES_J6 = 1;

  public static final int RES_J8 = 4;

  public static final int RES_J9 = 6;

  public static final int RES_Ja = 42;

  public static final int RES_K = 5;

  public static final int RES_K0 = 15;

  public static final int RES_K1 = 41;

  public static final int RES_K4 = 7;

  public static final int RES_K5 = 2;

  public static final int RES_K6 = 2;

  public static final int RES_K7 = 0;

  public static final int RES_K8 = 5;

  public static final int RES_K9 = 7;

  public static final int RES_Ka = 43;

  public static final int RES_L = 6;

  public static final int RES_L0 = 16;

  public static final int RES_L4 = 8;

  public static final int RES_L5 = 3;

  public static final int RES_L6 = 3;

  public static final int RES_L8 = 6;

  public static final int RES_L9 = 8;

  public static final int RES_La = 44;

  public static final int RES_M = 7;

  public static final int RES_M0 = 17;

  /**
   * RES_M1 restarts at 0, and RES_N1 through RES_S1 climb to 6, well below the run that begins at
   * RES_A1. Fields sharing a digit can belong to separate numbering runs.
   */
  public static final int RES_M1 = 0;

  public static final int RES_M4 = 9;

  public static final int RES_M5 = 4;

  public static final int RES_M6 = 4;

  public static final int RES_M8 = 7;

  public static final int RES_M9 = 9;

  public static final int RES_Ma = 45;

  public static final int RES_N = 8;

  public static final int RES_N0 = 18;

  public static final int RES_N1 = 1;

  public static final int RES_N5 = 5;

  /**
   * RES_N7 is 0, while RES_P7 through RES_U7 run 2 to 9. Only the literal on each line decides a
   * value.
   */
  public static final int RES_N7 = 0;

  public static final int RES_N8 = 8;

  public static final int RES_N9 = 10;

  public static final int RES_Na = 46;

  public static final int RES_O = 9;

  public static final int RES_O0 = 19;

  public static final int RES_O1 = 2;

  public static final int RES_O4 = 0;

  public static final int RES_O6 = 0;

  public static final int RES_O7 = 1;

  public static final int RES_O8 = 9;

  public static final int RES_O9 = 12;

  public static final int RES_Oa = 47;

  public static final int RES_P = 10;

  public static final int RES_P0 = 20;

  public static final int RES_P1 = 3;

  public static final int RES_P4 = 1;

  public static final int RES_P5 = 0;

  public static final int RES_P6 = 1;

  public static final int RES_P7 = 2;

  public static final int RES_P9 = 14;

  public static final int RES_Pa = 48;

  public static final int RES_Q = 11;

  public static final int RES_Q1 = 4;

  public static final int RES_Q4 = 2;

  public static final int RES_Q5 = 1;

  public static final int RES_Q6 = 2;

  public static final int RES_Q7 = 3;

  public static final int RES_Qa = 49;

  public static final int RES_R1 = 5;

  public static final int RES_R4 = 3;

  public static final int RES_R5 = 2;

  public static final int RES_R6 = 3;

  public static final int RES_R7 = 4;

  /**
   * RES_R9 is 0 while RES_Q9 is declared nowhere and RES_P9 is 14. Values jump freely between
   * alphabetically adjacent names, so nothing should sort or index by name expecting matching
   * values.
   */
  public static final int RES_R9 = 0;

  public static final int RES_Ra = 50;

  public static final int RES_S = 1;

  public static final int RES_S1 = 6;

  public static final int RES_S2 = 0;

  public static final int RES_S4 = 4;

  public static final int RES_S6 = 4;

  public static final int RES_S7 = 5;

  public static final int RES_Sa = 51;

  public static final int RES_T = 2;

  public static final int RES_T0 = 3;

  public static final int RES_T2 = 2;

  public static final int RES_T3 = 0;

  public static final int RES_T4 = 5;

  public static final int RES_T5 = 0;

  public static final int RES_T6 = 5;

  public static final int RES_T7 = 6;

  public static final int RES_T9 = 0;

  public static final int RES_Ta = 52;

  public static final int RES_U = 3;

  public static final int RES_U1 = 0;

  public static final int RES_U2 = 3;

  public static final int RES_U3 = 1;

  public static final int RES_U4 = 6;

  public static final int RES_U5 = 1;

  public static final int RES_U6 = 6;

  public static final int RES_U7 = 7;

  public static final int RES_U9 = 1;

  public static final int RES_Ua = 53;

  public static final int RES_V = 4;

  public static final int RES_V1 = 1;

  public static final int RES_V2 = 4;

  public static final int RES_V4 = 7;

  public static final int RES_V5 = 2;

  public static final int RES_V6 = 7;

  public static final int RES_V7 = 8;

  public static final int RES_V9 = 2;

  public static final int RES_Va = 54;

  public static final int RES_W = 5;

  public static final int RES_W0 = 0;

  public static final int RES_W1 = 2;

  public static final int RES_W2 = 5;

  public static final int RES_W4 = 8;

  public static final int RES_W6 = 8;

  public static final int RES_W7 = 9;

  public static final int RES_W8 = 0;

  public static final int RES_W9 = 3;

  public static final int RES_Wa = 55;

  public static final int RES_X = 6;

  public static final int RES_X0 = 1;

  public static final int RES_X4 = 9;

  public static final int RES_X6 = 9;

  public static final int RES_X9 = 4;

  public static final int RES_Xa = 56;

  public static final int RES_Y = 7;

  public static final int RES_Y0 = 2;

  public static final int RES_Y1 = 0;

  public static final int RES_Y2 = 0;

  public static final int RES_Y5 = 0;

  public static final int RES_Y6 = 10;

  public static final int RES_Y7 = 0;

  public static final int RES_Y8 = 0;

  public static final int RES_Y9 = 5;

  /**
   * RES_Ya is 59 while RES_Xa is 56, a jump of three in a run that otherwise steps by one. RES_Za
   * at 60 and RES_ab at 61 resume the single steps.
   */
  public static final int RES_Ya = 59;

  public static final int RES_Z = 8;

  public static final int RES_Z0 = 3;

  public static final int RES_Z1 = 1;

  public static final int RES_Z2 = 1;

  public static final int RES_Z3 = 0;

  public static final int RES_Z4 = 0;

  public static final int RES_Z5 = 1;

  public static final int RES_Z6 = 11;

  public static final int RES_Z7 = 1;

  public static final int RES_Z8 = 1;

  public static final int RES_Z9 = 6;

  public static final int RES_Za = 60;

  /**
   * RES_a1 to RES_z1 count 4 to 29 in letter order, and RES_A1 continues that sequence at 30, even
   * though the two groups are declared far apart.
   */
  public static final int RES_a1 = 4;

  public static final int RES_a4 = 1;

  public static final int RES_a5 = 1;

  public static final int RES_a6 = 2;

  public static final int RES_a7 = 12;

  public static final int RES_a8 = 2;

  public static final int RES_a9 = 2;

  /**
   * RES_aa to RES_za count 7 to 32, and RES_Aa continues at 33. The whole letter-plus-a family
   * rises by one per field apart from the jump at RES_Ya.
   */
  public static final int RES_aa = 7;

  public static final int RES_ab = 61;

  public static final int RES_b0 = 0;

  public static final int RES_b1 = 5;

  public static final int RES_b2 = 0;

  public static final int RES_b3 = 0;

  public static final int RES_b4 = 2;

  public static final int RES_b5 = 2;

  public static final int RES_b6 = 3;

  public static final int RES_b7 = 13;

  public static final int RES_b8 = 3;

  public static final int RES_ba = 8;

  public static final int RES_bb = 62;

  public static final int RES_c0 = 1;

  public static final int RES_c1 = 6;

  public static final int RES_c2 = 1;

  public static final int RES_c3 = 1;

  public static final int RES_c4 = 3;

  public static final int RES_c5 = 3;

  public static final int RES_c6 = 4;

  public static final int RES_c7 = 14;

  public static final int RES_c8 = 4;

  public static final int RES_c9 = 0;

  public static final int RES_ca = 9;

  public static final int RES_cb = 63;

  public static final int RES_d0 = 2;

  public static final int RES_d1 = 7;

  public static final int RES_d2 = 2;

  public static final int RES_d3 = 2;

  public static final int RES_d4 = 4;

  public static final int RES_d5 = 4;

  public static final int RES_d7 = 15;

  public static final int RES_d8 = 5;

  public static final int RES_d9 = 1;

  public static final int RES_da = 10;

  public static final int RES_db = 64;

  public static final int RES_e0 = 3;

  public static final int RES_e1 = 8;

  public static final int RES_e3 = 3;

  public static final int RES_e4 = 5;

  public static final int RES_e5 = 5;

  public static final int RES_e7 = 16;

  public static final int RES_e8 = 6;

  public static final int RES_e9 = 2;

  public static final int RES_ea = 11;

  public static final int RES_eb = 65;

  public static final int RES_f0 = 4;

  public static final int RES_f1 = 9;

  public static final int RES_f2 = 0;

  public static final int RES_f3 = 4;

  public static final int RES_f5 = 6;

  public static final int RES_f7 = 17;

  public static final int RES_f8 = 9;

  public static final int RES_f9 = 3;

  public static final int RES_fa = 12;

  /**
   * RES_fb holds 66, the largest value among the int fields here. Every one of them lies between 0
   * and 66 inclusive.
   */
  public static final int RES_fb = 66;

  public static final int RES_g0 = 5;

  public static final int RES_g1 = 10;

  public static final int RES_g2 = 1;

  public static final int RES_g3 = 5;

  public static final int RES_g4 = 0;

  public static final int RES_g5 = 7;

  public static final int RES_g7 = 18;

  public static final int RES_g8 = 10;

  public static final int RES_g9 = 4;

  public static final int RES_ga = 13;

  public static final int RES_h0 = 6;

  public static final int RES_h1 = 11;

  public static final int RES_h2 = 2;

  public static final int RES_h3 = 6;

  public static final int RES_h4 = 1;

  public static final int RES_h5 = 11;

  public static final int RES_h7 = 19;

  public static final int RES_h9 = 5;

  public static final int RES_ha = 14;

  /**
   * RES_hb returns to 0 after the values in the 60s. The fields ending in b from hb onward count
   * 0, 1, 2, and mb through tb count 0 to 7.
   */
  public static final int RES_hb = 0;

  public static final int RES_i0 = 7;

  public static final int RES_i1 = 12;

  public static final int RES_i2 = 3;

  public static final int RES_i3 = 7;

  public static final int RES_i4 = 2;

  public static final int RES_i5 = 12;

  public static final int RES_i7 = 20;

  public static final int RES_i8 = 0;

  public static final int RES_i9 = 6;

  public static final int RES_ia = 15;

  public static final int RES_ib = 1;

  public static final int RES_j0 = 8;

  public static final int RES_j1 = 13;

  public static final int RES_j2 = 4;

  public static final int RES_j3 = 8;

  public static final int RES_j4 = 3;

  public static final int RES_j7 = 21;

  public static final int RES_j8 = 2;

  public static final int RES_j9 = 7;

  public static final int RES_ja = 16;

  public static final int RES_jb = 2;

  public static final int RES_k0 = 9;

  public static final int RES_k1 = 14;

  public static final int RES_k2 = 5;

  public static final int RES_k3 = 9;

  public static final int RES_k4 = 4;

  public static final int RES_k5 = 0;

  public static final int RES_k7 = 22;

  public static final int RES_k8 = 3;

  public static final int RES_k9 = 8;

  public static final int RES_ka = 17;

  /**
   * The single-letter lowercase fields RES_l to RES_s count 0 to 7. RES_v, RES_w and RES_x start
   * again at 0, 1 and 2.
   */
  public static final int RES_l = 0;

  public static final int RES_l0 = 10;

  public static final int RES_l1 = 15;

  public static final int RES_l2 = 6;

  public static final int RES_l3 = 10;

  public static final int RES_l4 = 5;

  public static final int RES_l5 = 1;

  public static final int RES_l7 = 23;

  public static final int RES_l8 = 4;

  public static final int RES_l9 = 9;

  public static final int RES_la = 18;

  public static final int RES_m = 1;

  public static final int RES_m0 = 11;

  public static final int RES_m1 = 16;

  public static final int RES_m2 = 7;

  public static final int RES_m3 = 11;

  public static final int RES_m4 = 6;

  public static final int RES_m5 = 2;

  public static final int RES_m7 = 24;

  public static final int RES_m8 = 5;

  public static final int RES_m9 = 10;

  public static final int RES_ma = 19;

  public static final int RES_mb = 0;

  public static final int RES_n = 2;

  public static final int RES_n0 = 12;

  public static final int RES_n1 = 17;

  public static final int RES_n2 = 8;

  public static final int RES_n3 = 12;

  public static final int RES_n4 = 7;

  public static final int RES_n5 = 3;

  public static final int RES_n6 = 0;

  public static final int RES_n7 = 25;

  public static final int RES_n8 = 6;

  public static final int RES_n9 = 11;

  public static final int RES_na = 20;

  public static final int RES_nb = 1;

  public static final int RES_o = 3;

  public static final int RES_o0 = 13;

  public static final int RES_o1 = 18;

  public static final int RES_o2 = 9;

  /**
   * RES_o3 is 15 although RES_n3 is 12. The lowercase fields ending in 3 otherwise climb by one
   * from RES_b3 at 0, so no caller can assume the step is constant.
   */
  public static final int RES_o3 = 15;

  public static final int RES_o4 = 8;

  public static final int RES_o5 = 4;

  public static final int RES_o6 = 1;

  public static final int RES_o7 = 26;

  public static final int RES_o8 = 7;

  public static final int RES_o9 = 12;

  public static final int RES_oa = 21;

  public static final int RES_ob = 2;

  public static final int RES_p = 4;

  public static final int RES_p0 = 14;

  public static final int RES_p1 = 19;

  public static final int RES_p2 = 10;

  public static final int RES_p3 = 16;

  public static final int RES_p4 = 9;

  public static final int RES_p5 = 6;

  public static final int RES_p6 = 2;

  public static final int RES_p7 = 27;

  public static final int RES_p8 = 8;

  public static final int RES_p9 = 13;

  public static final int RES_pa = 22;

  public static final int RES_pb = 3;

  public static final int RES_q = 5;

  public static final int RES_q0 = 15;

  public static final int RES_q1 = 20;

  public static final int RES_q2 = 11;

  public static final int RES_q4 = 10;

  public static final int RES_q5 = 7;

  public static final int RES_q6 = 3;

  /**
   * RES_q7 is 30 although RES_p7 is 27. The lowercase fields ending in 7 climb by one from RES_a7
   * at 12 up to RES_p7 and then resume their single steps from 30.
   */
  public static final int RES_q7 = 30;

  public static final int RES_q8 = 9;

  public static final int RES_q9 = 14;

  public static final int RES_qa = 23;

  public static final int RES_qb = 4;

  public static final int RES_r = 6;

  public static final int RES_r1 = 21;

  public static final int RES_r2 = 12;

  public static final int RES_r3 = 0;

  public static final int RES_r4 = 11;

  public static final int RES_r5 = 8;

  public static final int RES_r6 = 4;

  public static final int RES_r7 = 31;

  public static final int RES_r8 = 10;

  public static final int RES_r9 = 15;

  public static final int RES_ra = 24;

  public static final int RES_rb = 5;

  public static final int RES_s = 7;

  public static final int RES_s0 = 0;

  public static final int RES_s1 = 22;

  public static final int RES_s2 = 13;

  public static final int RES_s4 = 12;

  public static final int RES_s5 = 9;

  public static final int RES_s7 = 32;

  public static final int RES_s8 = 11;

  public static final int RES_s9 = 16;

  public static final int RES_sa = 25;

  public static final int RES_sb = 6;

  public static final int RES_t0 = 1;

  public static final int RES_t1 = 23;

  public static final int RES_t2 = 14;

  public static final int RES_t3 = 0;

  public static final int RES_t4 = 13;

  public static final int RES_t5 = 10;

  public static final int RES_t6 = 0;

  public static final int RES_t7 = 33;

  public static final int RES_t8 = 12;

  public static final int RES_t9 = 17;

  public static final int RES_ta = 26;

  public static final int RES_tb = 7;

  public static final int RES_u1 = 24;

  public static final int RES_u2 = 15;

  public static final int RES_u3 = 1;

  public static final int RES_u4 = 14;

  public static final int RES_u6 = 1;

  public static final int RES_u7 = 34;

  public static final int RES_u8 = 13;

  public static final int RES_u9 = 18;

  public static final int RES_ua = 27;

  public static final int RES_v = 0;

  public static final int RES_v0 = 0;

  public static final int RES_v1 = 25;

  public static final int RES_v2 = 16;

  public static final int RES_v4 = 15;

  public static final int RES_v6 = 2;

  public static final int RES_v8 = 14;

  public static final int RES_v9 = 19;

  public static final int RES_va = 28;

  public static final int RES_w = 1;

  public static final int RES_w0 = 1;

  public static final int RES_w1 = 26;

  public static final int RES_w2 = 17;

  public static final int RES_w4 = 16;

  public static final int RES_w5 = 0;

  public static final int RES_w6 = 3;

  public static final int RES_w8 = 15;

  public static final int RES_w9 = 20;

  public static final int RES_wa = 29;

  public static final int RES_x = 2;

  public static final int RES_x0 = 2;

  public static final int RES_x1 = 27;

  public static final int RES_x2 = 18;

  public static final int RES_x4 = 19;

  public static final int RES_x5 = 1;

  public static final int RES_x6 = 4;

  public static final int RES_x8 = 16;

  public static final int RES_x9 = 21;

  public static final int RES_xa = 30;

  public static final int RES_y0 = 3;

  public static final int RES_y1 = 28;

  public static final int RES_y2 = 19;

  public static final int RES_y3 = 0;

  public static final int RES_y4 = 20;

  public static final int RES_y5 = 2;

  public static final int RES_y6 = 5;

  public static final int RES_y8 = 17;

  public static final int RES_y9 = 22;

  public static final int RES_ya = 31;

  public static final int RES_z0 = 4;

  public static final int RES_z1 = 29;

  public static final int RES_z2 = 20;

  public static final int RES_z3 = 1;

  public static final int RES_z4 = 21;

  public static final int RES_z5 = 3;

  public static final int RES_z6 = 6;

  public static final int RES_z8 = 18;

  public static final int RES_z9 = 23;

  public static final int RES_za = 32;

  /**
   * Twenty-nine entries in ascending order, so valid indexes are 0 to 28 and
   * java.util.Arrays.binarySearch can search it without sorting first. The final modifier fixes
   * only the reference: a write such as STYLEABLE_a[0] = x changes the contents seen by every
   * reader loaded through the same class loader.
   */
  public static final int[] STYLEABLE_a = new int[] {
    2130968647, 2130968654, 2130968655, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845,
    2130968846, 2130968885, 2130968910, 2130968911, 2130968944, 2130969064, 2130969071, 2130969079,
    2130969080, 2130969084, 2130969096, 2130969120, 2130969237, 2130969356, 2130969410, 2130969429,
    2130969430, 2130969557, 2130969561, 2130969684, 2130969698,
  };

  /**
   * Holds one element, so 0 is its only valid index and any other index throws
   * ArrayIndexOutOfBoundsException. The same value, 16842931, is also the first entry of
   * STYLEABLE_N2, STYLEABLE_R3 and STYLEABLE_N6.
   */
  public static final int[] STYLEABLE_b = new int[] {
    16842931,
  };

  /**
   * Its single value, 16843071, is also the first entry of STYLEABLE_S0 and appears inside
   * STYLEABLE_I2, STYLEABLE_J2 and STYLEABLE_lb.
   */
  public static final int[] STYLEABLE_c = new int[] {
    16843071,
  };

  /**
   * Has length 0, so a for-each loop over it runs no iterations and reading any index throws. It
   * is a distinct object from the equally empty STYLEABLE_y, so the two compare equal under
   * java.util.Arrays.equals but not under ==.
   */
  public static final int[] STYLEABLE_d = new int[] { };

  /**
   * Five of its six values also occur in STYLEABLE_a; only 2130968780 is unique to this array.
   */
  public static final int[] STYLEABLE_e = new int[] {
    2130968647, 2130968654, 2130968780, 2130969064, 2130969561, 2130969698,
  };

  public static final int[] STYLEABLE_f = new int[] {
    2130968972, 2130969102,
  };

  /**
   * Eight ascending entries, with the one value below 17000000 in front of the seven larger ones.
   */
  public static final int[] STYLEABLE_g = new int[] {
    16842994, 2130968710, 2130968713, 2130969226, 2130969227, 2130969352, 2130969495, 2130969511,
  };

  /**
   * Holds the same six values in the same order as STYLEABLE_R8. The two are separate objects, so
   * writing into one leaves the other unchanged.
   */
  public static final int[] STYLEABLE_h = new int[] {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
  };

  /**
   * Its second value, 16843161, is also the first entry of STYLEABLE_j and the only entry of
   * STYLEABLE_S8.
   */
  public static final int[] STYLEABLE_i = new int[] {
    16842960, 16843161,
  };

  public static final int[] STYLEABLE_j = new int[] {
    16843161, 16843849, 16843850, 16843851,
  };

  public static final int[] STYLEABLE_k = new int[] {
    16842964, 16843919, 16844096, 2130968944, 2130968973, 2130969216, 2130969217, 2130969547,
  };

  /**
   * Four entries in two consecutive pairs, 2130969538 and 2130969539, then 2130969543 and
   * 2130969544. A caller cannot derive one entry from another by a fixed offset.
   */
  public static final int[] STYLEABLE_t = new int[] {
    2130969538, 2130969539, 2130969543, 2130969544,
  };

  /**
   * Three consecutive values, 2130969213 to 2130969215, each one above the last.
   */
  public static final int[] STYLEABLE_u = new int[] {
    2130969213, 2130969214, 2130969215,
  };

  /**
   * Empty, like STYLEABLE_d, so its length is 0 and no index is valid.
   */
  public static final int[] STYLEABLE_y = new int[] { };

  public static final int[] STYLEABLE_z = new int[] {
    16843033, 2130969529, 2130969682, 2130969683,
  };

  /**
   * Its first value, 16843074, also appears as the third entry of STYLEABLE_U8.
   */
  public static final int[] STYLEABLE_A = new int[] {
    16843074, 2130969677, 2130969678, 2130969679,
  };

  /**
   * Its first value, 16842804, also opens STYLEABLE_C, STYLEABLE_V0, STYLEABLE_S5, STYLEABLE_gb
   * and STYLEABLE_lb.
   */
  public static final int[] STYLEABLE_B = new int[] {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
  };

  /**
   * Twenty-two ascending entries, indexes 0 to 21. Its values 2130969043, 2130969052, 2130969610
   * and 2130969659 are also the last four entries of STYLEABLE_C9.
   */
  public static final int[] STYLEABLE_C = new int[] {
    16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968923, 2130968924,
    2130968925, 2130968926, 2130968928, 2130968929, 2130968930, 2130968931, 2130968948, 2130969007,
    2130969043, 2130969052, 2130969148, 2130969219, 2130969610, 2130969659,
  };

  /**
   * The longest-running array here, with 127 ascending entries and valid indexes 0 to 126. It
   * opens with a consecutive run from 2130968576 to 2130968588 and then skips to 2130968590, so a
   * position in it cannot be computed from a value by subtraction.
   */
  public static final int[] STYLEABLE_D = new int[] {
    16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
    2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
    2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
    2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
    2130968607, 2130968608, 2130968613, 2130968618, 2130968619, 2130968620, 2130968621, 2130968639,
    2130968682, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968714, 2130968715,
    2130968733, 2130968744, 2130968793, 2130968794, 2130968795, 2130968797, 2130968798, 2130968799,
    2130968800, 2130968818, 2130968820, 2130968830, 2130968856, 2130968901, 2130968906, 2130968907,
    2130968913, 2130968918, 2130968935, 2130968936, 2130968940, 2130968941, 2130968943, 2130969079,
    2130969094, 2130969222, 2130969223, 2130969224, 2130969225, 2130969228, 2130969229, 2130969230,
    2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969383, 2130969384,
    2130969385, 2130969409, 2130969411, 2130969434, 2130969436, 2130969437, 2130969438, 2130969463,
    2130969468, 2130969470, 2130969471, 2130969522, 2130969523, 2130969574, 2130969633, 2130969635,
    2130969636, 2130969637, 2130969639, 2130969640, 2130969641, 2130969642, 2130969648, 2130969649,
    2130969701, 2130969702, 2130969704, 2130969705, 2130969744, 2130969754, 2130969755, 2130969756,
    2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763,
  };

  /**
   * Twelve ascending entries, indexes 0 to 11.
   */
  public static final int[] STYLEABLE_E = new int[] {
    2130968648, 2130968658, 2130968659, 2130968661, 2130968662, 2130968663, 2130969081, 2130969082,
    2130969290, 2130969363, 2130969742, 2130969743,
  };

  public static final int[] STYLEABLE_R = new int[] {
    16843065, 2130969069, 2130969097, 2130969304, 2130969487, 2130969489, 2130969714, 2130969717,
    2130969722,
  };

  /**
   * Sixteen entries. Its run 2130969376, 2130969378, 2130969379 also appears in STYLEABLE_u0 and
   * STYLEABLE_G3.
   */
  public static final int[] STYLEABLE_a0 = new int[] {
    2130968656, 2130968944, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995,
    2130968996, 2130969072, 2130969298, 2130969355, 2130969376, 2130969378, 2130969379, 2130969444,
  };

  public static final int[] STYLEABLE_r0 = new int[] {
    16843072, 2130969114,
  };

  /**
   * Twenty-two ascending entries that begin with three values below 17000000.
   */
  public static final int[] STYLEABLE_u0 = new int[] {
    16843039, 16843040, 16843840, 2130968656, 2130968672, 2130968673, 2130968674, 2130968675,
    2130968676, 2130968678, 2130968679, 2130968680, 2130969059, 2130969242, 2130969243, 2130969244,
    2130969376, 2130969378, 2130969379, 2130969382, 2130969474, 2130969482,
  };

  /**
   * A one-element array, so only index 0 is valid.
   */
  public static final int[] STYLEABLE_Q0 = new int[] {
    2130968625,
  };

  public static final int[] STYLEABLE_R0 = new int[] {
    2130969433, 2130969485,
  };

  /**
   * Thirteen entries starting with 16843071 and 16843072. Its values 2130968847, 2130968848,
   * 2130968850, 2130968851 and 2130968853 also sit inside STYLEABLE_X7.
   */
  public static final int[] STYLEABLE_S0 = new int[] {
    16843071, 16843072, 2130968719, 2130968720, 2130968721, 2130968723, 2130968724, 2130968725,
    2130968847, 2130968848, 2130968850, 2130968851, 2130968853,
  };

  public static final int[] STYLEABLE_U0 = new int[] {
    16843016, 2130968730, 2130968731, 2130968732,
  };

  /**
   * Forty-two ascending entries, indexes 0 to 41. The first seven are below 17000000 and the rest
   * are larger.
   */
  public static final int[] STYLEABLE_V0 = new int[] {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968736, 2130968737,
    2130968741, 2130968742, 2130968745, 2130968746, 2130968747, 2130968749, 2130968750, 2130968751,
    2130968752, 2130968753, 2130968754, 2130968755, 2130968760, 2130968761, 2130968762, 2130968764,
    2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968960,
    2130969070, 2130969085, 2130969090, 2130969449, 2130969474, 2130969482, 2130969491, 2130969650,
    2130969660,
  };

  /**
   * Seven entries. The last two, 2130969472 and 2130969514, are also the last two of STYLEABLE_A4.
   */
  public static final int[] STYLEABLE_L1 = new int[] {
    2130968735, 2130968756, 2130968757, 2130968758, 2130969472, 2130969512, 2130969514,
  };

  public static final int[] STYLEABLE_T1 = new int[] {
    2130969098, 2130969100, 2130969101,
  };

  public static final int[] STYLEABLE_X1 = new int[] {
    2130968769, 2130968772,
  };

  /**
   * Its middle value, 2130969273, is also the only entry of STYLEABLE_A7.
   */
  public static final int[] STYLEABLE_a2 = new int[] {
    2130968770, 2130969273, 2130969473,
  };

  /**
   * Twenty-four ascending entries, indexes 0 to 23, including the consecutive run 2130968975 to
   * 2130968982.
   */
  public static final int[] STYLEABLE_e2 = new int[] {
    2130968784, 2130968785, 2130968786, 2130968854, 2130968975, 2130968976, 2130968977, 2130968978,
    2130968979, 2130968980, 2130968981, 2130968982, 2130968989, 2130969054, 2130969293, 2130969453,
    2130969455, 2130969548, 2130969684, 2130969686, 2130969687, 2130969694, 2130969697, 2130969700,
  };

  public static final int[] STYLEABLE_D2 = new int[] {
    2130969157, 2130969158,
  };

  /**
   * Its first value, 16843173, also appears in STYLEABLE_E3 and STYLEABLE_m6.
   */
  public static final int[] STYLEABLE_G2 = new int[] {
    16843173, 16843551, 16844359, 2130968626, 2130969144,
  };

  /**
   * Three of its four values, 16843015, 2130968707 and 2130968716, also appear in STYLEABLE_j5;
   * 2130968717 does not.
   */
  public static final int[] STYLEABLE_H2 = new int[] {
    16843015, 2130968707, 2130968716, 2130968717,
  };

  /**
   * A long ascending array whose large run from 2130969023 to 2130969041 skips 2130969036, and
   * whose run from 2130969159 to 2130969209 skips 2130969201. Positions in it therefore cannot be
   * derived from values by subtraction.
   */
  public static final int[] STYLEABLE_I2 = new int[] {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
    16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968667,
    2130968668, 2130968669, 2130968728, 2130968837, 2130968922, 2130969023, 2130969024, 2130969025,
    2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033,
    2130969034, 2130969035, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969159,
    2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167,
    2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
    2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
    2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
    2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
    2130969200, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
    2130969209, 2130969346, 2130969347, 2130969391, 2130969399, 2130969726, 2130969728, 2130969745,
  };

  /**
   * Shares most of its later run with STYLEABLE_I2, including the same skip over 2130969201, but
   * it differs in its values below 17000000 and ends with 2130969212.
   */
  public static final int[] STYLEABLE_J2 = new int[] {
    16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
    16843071, 16843072, 16843699, 16843700, 16843840, 2130968667, 2130968668, 2130968669, 2130968728,
    2130968834, 2130968837, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028,
    2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969037,
    2130969038, 2130969039, 2130969040, 2130969041, 2130969151, 2130969159, 2130969160, 2130969161,
    2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
    2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
    2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
    2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
    2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969202,
    2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969212,
  };

  public static final int[] STYLEABLE_K2 = new int[] {
    2130968839, 2130969404,
  };

  /**
   * Holds the same values in the same order as STYLEABLE_I2, apart from the extra entries
   * 16843189, 16843190 and 2130968900 and the lack of the final 2130969745. Index positions after
   * the inserted entries are therefore shifted relative to that array.
   */
  public static final int[] STYLEABLE_L2 = new int[] {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
    16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
    2130968630, 2130968667, 2130968668, 2130968669, 2130968728, 2130968837, 2130968900, 2130968922,
    2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030,
    2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969037, 2130969038, 2130969039,
    2130969040, 2130969041, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164,
    2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
    2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
    2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
    2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
    2130969197, 2130969198, 2130969199, 2130969200, 2130969202, 2130969203, 2130969204, 2130969205,
    2130969206, 2130969207, 2130969208, 2130969209, 2130969346, 2130969347, 2130969391, 2130969399,
    2130969726, 2130969728,
  };

  public static final int[] STYLEABLE_M2 = new int[] {
    2130969143, 2130969546,
  };

  /**
   * Seven entries. Its value 2130969201 is the one skipped by the long runs in STYLEABLE_I2,
   * STYLEABLE_J2 and STYLEABLE_L2.
   */
  public static final int[] STYLEABLE_N2 = new int[] {
    16842931, 2130969154, 2130969155, 2130969156, 2130969201, 2130969210, 2130969211,
  };

  public static final int[] STYLEABLE_O2 = new int[] {
    2130968638, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968886,
    2130968887,
  };

  public static final int[] STYLEABLE_P2 = new int[] {
    2130968636, 2130968637, 2130968664, 2130968792, 2130968927, 2130969058, 2130969521, 2130969662,
  };

  /**
   * Its only value, 2130968944, also appears in several other arrays, such as STYLEABLE_k,
   * STYLEABLE_R2 and STYLEABLE_N6.
   */
  public static final int[] STYLEABLE_Q2 = new int[] {
    2130968944,
  };

  public static final int[] STYLEABLE_R2 = new int[] {
    2130968783, 2130968944, 2130968983, 2130969070, 2130969491, 2130969505,
  };

  /**
   * Two consecutive values. The first, 2130968670, is also the sole entry of STYLEABLE_q3.
   */
  public static final int[] STYLEABLE_X2 = new int[] {
    2130968670, 2130968671,
  };

  /**
   * Seventeen ascending entries, indexes 0 to 16. Its first value, 16842766, also opens
   * STYLEABLE_d6, STYLEABLE_h8 and STYLEABLE_S9.
   */
  public static final int[] STYLEABLE_a3 = new int[] {
    16842766, 2130968656, 2130968657, 2130968681, 2130968944, 2130968960, 2130968997, 2130968998,
    2130969070, 2130969083, 2130969292, 2130969427, 2130969449, 2130969474, 2130969482, 2130969491,
    2130969736,
  };

  public static final int[] STYLEABLE_q3 = new int[] {
    2130968670,
  };

  public static final int[] STYLEABLE_s3 = new int[] {
    2130969131, 2130969220,
  };

  /**
   * Seven consecutive values from 2130969044 to 2130969050, so entry i here equals 2130969044 plus
   * i for i from 0 to 6.
   */
  public static final int[] STYLEABLE_v3 = new int[] {
    2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
  };

  public static final int[] STYLEABLE_w3 = new int[] {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130969042, 2130969051, 2130969052, 2130969053,
    2130969733,
  };

  public static final int[] STYLEABLE_x3 = new int[] {
    16843017, 16843264, 2130969055,
  };

  /**
   * Three entries. STYLEABLE_C3 holds the same first and last values without the middle 16842960.
   */
  public static final int[] STYLEABLE_B3 = new int[] {
    16842755, 16842960, 16842961,
  };

  public static final int[] STYLEABLE_C3 = new int[] {
    16842755, 16842961,
  };

  public static final int[] STYLEABLE_D3 = new int[] {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
    16844049, 16844050, 16844051,
  };

  public static final int[] STYLEABLE_E3 = new int[] {
    16843173, 16844052,
  };

  public static final int[] STYLEABLE_F3 = new int[] {
    2130968628, 2130968700, 2130968855, 2130968876, 2130969374, 2130969450, 2130969451, 2130969452,
    2130969747,
  };

  public static final int[] STYLEABLE_G3 = new int[] {
    2130969242, 2130969243, 2130969244, 2130969376, 2130969378, 2130969379, 2130969382,
  };

  public static final int[] STYLEABLE_K3 = new int[] {
    16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
    16843560, 16843770, 16843840, 2130968878, 2130969057, 2130969346, 2130969348, 2130969726, 2130969728,
  };

  /**
   * Twenty entries. The first sixteen match those of STYLEABLE_N3, and the last four run
   * 2130969749 to 2130969752 where STYLEABLE_N3 has 2130969748 to 2130969751.
   */
  public static final int[] STYLEABLE_L3 = new int[] {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
    16843840, 2130968878, 2130969057, 2130969346, 2130969348, 2130969726, 2130969728, 2130969749,
    2130969750, 2130969751, 2130969752,
  };

  public static final int[] STYLEABLE_M3 = new int[] {
    2130968878, 2130968922, 2130969057, 2130969141, 2130969348, 2130969391, 2130969393, 2130969394,
    2130969395, 2130969396, 2130969515, 2130969726,
  };

  public static final int[] STYLEABLE_N3 = new int[] {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
    16843840, 2130968878, 2130969057, 2130969346, 2130969348, 2130969726, 2130969728, 2130969748,
    2130969749, 2130969750, 2130969751,
  };

  public static final int[] STYLEABLE_O3 = new int[] {
    2130969057, 2130969348, 2130969349, 2130969350, 2130969365, 2130969367, 2130969368, 2130969730,
    2130969731, 2130969732,
  };

  /**
   * Its run from 2130969159 to 2130969209 skips both 2130969190 and 2130969201, one value more
   * than the similar run in STYLEABLE_I2.
   */
  public static final int[] STYLEABLE_P3 = new int[] {
    16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
    2130968667, 2130968668, 2130968669, 2130968728, 2130968837, 2130969159, 2130969160, 2130969161,
    2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
    2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
    2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
    2130969186, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969193, 2130969194,
    2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969202, 2130969203,
    2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969291, 2130969295,
    2130969303, 2130969307,
  };

  public static final int[] STYLEABLE_Q3 = new int[] {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130968911, 2130968916, 2130969296, 2130969490,
  };

  public static final int[] STYLEABLE_R3 = new int[] {
    16842931, 16842996, 16842997, 16843137,
  };

  public static final int[] STYLEABLE_S3 = new int[] {
    2130969095, 2130969099,
  };

  public static final int[] STYLEABLE_V3 = new int[] {
    16843436, 16843437,
  };

  /**
   * Four consecutive values, 2130968649 to 2130968652.
   */
  public static final int[] STYLEABLE_W3 = new int[] {
    2130968649, 2130968650, 2130968651, 2130968652,
  };

  /**
   * Six consecutive values from 2130969245 to 2130969250, so entry i equals 2130969245 plus i.
   */
  public static final int[] STYLEABLE_X3 = new int[] {
    2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
  };

  public static final int[] STYLEABLE_Y3 = new int[] {
    16843296, 16843916, 2130969507, 2130969508, 2130969509, 2130969510,
  };

  public static final int[] STYLEABLE_f4 = new int[] {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657, 2130968864,
    2130968944, 2130969084, 2130969086, 2130969087, 2130969088, 2130969091, 2130969092, 2130969449,
    2130969474, 2130969482, 2130969549, 2130969550, 2130969699,
  };

  public static final int[] STYLEABLE_A4 = new int[] {
    2130968734, 2130969472, 2130969514,
  };

  /**
   * Ten entries whose largest values are still below Integer.MAX_VALUE, 2147483647, which is why
   * they compile as plain int literals without an L suffix.
   */
  public static final int[] STYLEABLE_E4 = new int[] {
    16843277, 2130968888, 2130968889, 2130968890, 2130968891, 2130969362, 2130969435, 2130969764,
    2130969765, 2130969766,
  };

  public static final int[] STYLEABLE_N4 = new int[] {
    16843191, 16843192, 16843193, 16843194, 2130969112, 2130969124, 2130969125, 2130969132,
    2130969133, 2130969137,
  };

  public static final int[] STYLEABLE_Y4 = new int[] {
    16843237, 2130968722, 2130968736, 2130968738, 2130968739, 2130968740, 2130968741, 2130969449,
    2130969474, 2130969482, 2130969540, 2130969549, 2130969550,
  };

  public static final int[] STYLEABLE_j5 = new int[] {
    16843015, 2130968707, 2130968709, 2130968711, 2130968712, 2130968716, 2130968727, 2130968743,
    2130968963, 2130968969, 2130969737,
  };

  public static final int[] STYLEABLE_u5 = new int[] {
    2130969541, 2130969542,
  };

  public static final int[] STYLEABLE_v5 = new int[] {
    2130968912, 2130968914, 2130968915, 2130968917, 2130969149,
  };

  /**
   * Both of its values, 2130968716 and 2130969737, also occur in STYLEABLE_j5, and the second is
   * the only entry of STYLEABLE_V8.
   */
  public static final int[] STYLEABLE_B5 = new int[] {
    2130968716, 2130969737,
  };

  /**
   * The pair 2130969474 and 2130969482 recurs as adjacent entries in many arrays here, such as
   * STYLEABLE_f4, STYLEABLE_Y4 and STYLEABLE_E8.
   */
  public static final int[] STYLEABLE_E5 = new int[] {
    2130969474, 2130969482,
  };

  public static final int[] STYLEABLE_H5 = new int[] {
    2130969665, 2130969666, 2130969667, 2130969718, 2130969719, 2130969720,
  };

  /**
   * Shares its last two values, 16844159 and 2130969219, with STYLEABLE_S5; only the first entry
   * differs.
   */
  public static final int[] STYLEABLE_O5 = new int[] {
    16843958, 16844159, 2130969219,
  };

  public static final int[] STYLEABLE_S5 = new int[] {
    16842804, 16844159, 2130969219,
  };

  public static final int[] STYLEABLE_W5 = new int[] {
    2130968771, 2130969142,
  };

  public static final int[] STYLEABLE_X5 = new int[] {
    2130969238, 2130969240, 2130969355, 2130969558, 2130969685,
  };

  /**
   * Five of its six values also occur in STYLEABLE_e6, but 16843232 does not.
   */
  public static final int[] STYLEABLE_d6 = new int[] {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
  };

  /**
   * Twenty-three ascending entries, indexes 0 to 22, with thirteen values below 17000000 ahead of
   * ten larger ones.
   */
  public static final int[] STYLEABLE_e6 = new int[] {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
    16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968627, 2130968840,
    2130969091, 2130969092, 2130969364, 2130969488, 2130969707,
  };

  public static final int[] STYLEABLE_f6 = new int[] {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969426, 2130969551,
  };

  /**
   * Six consecutive values from 2130969308 to 2130969313.
   */
  public static final int[] STYLEABLE_g6 = new int[] {
    2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
  };

  public static final int[] STYLEABLE_h6 = new int[] {
    2130968630, 2130968922, 2130969345, 2130969347, 2130969391, 2130969726,
  };

  public static final int[] STYLEABLE_i6 = new int[] {
    2130969366, 2130969369,
  };

  public static final int[] STYLEABLE_j6 = new int[] {
    2130968634, 2130968877, 2130969151, 2130969314, 2130969346, 2130969492,
  };

  public static final int[] STYLEABLE_k6 = new int[] {
    2130968892, 2130969152,
  };

  /**
   * Three consecutive values, 2130969607 to 2130969609.
   */
  public static final int[] STYLEABLE_l6 = new int[] {
    2130969607, 2130969608, 2130969609,
  };

  public static final int[] STYLEABLE_m6 = new int[] {
    16843093, 16843097, 16843173, 2130969241, 2130969474,
  };

  public static final int[] STYLEABLE_s6 = new int[] {
    2130968656, 2130968944, 2130969110, 2130969111, 2130969116, 2130969117, 2130969121, 2130969122,
    2130969123, 2130969135, 2130969136, 2130969137, 2130969147, 2130969297,
  };

  public static final int[] STYLEABLE_H6 = new int[] {
    2130969063, 2130969119, 2130969299, 2130969376, 2130969382,
  };

  /**
   * Thirty-five ascending entries, indexes 0 to 34, opening with 16842931 like STYLEABLE_b.
   */
  public static final int[] STYLEABLE_N6 = new int[] {
    16842931, 16842964, 16842973, 16843039, 2130968684, 2130968914, 2130968915, 2130968933,
    2130968944, 2130969063, 2130969111, 2130969113, 2130969115, 2130969116, 2130969117, 2130969118,
    2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130,
    2130969134, 2130969137, 2130969138, 2130969297, 2130969474, 2130969482, 2130969552, 2130969553,
    2130969554, 2130969555, 2130969708,
  };

  public static final int[] STYLEABLE_v7 = new int[] {
    2130968768, 2130969606,
  };

  public static final int[] STYLEABLE_w7 = new int[] {
    2130968919, 2130968920, 2130968921, 2130969218, 2130969287, 2130969294, 2130969351, 2130969360,
    2130969370, 2130969709, 2130969710, 2130969711,
  };

  public static final int[] STYLEABLE_x7 = new int[] {
    16843126, 16843465, 2130969373,
  };

  public static final int[] STYLEABLE_y7 = new int[] {
    2130969537,
  };

  public static final int[] STYLEABLE_z7 = new int[] {
    16842972, 16843551, 2130969190, 2130969346, 2130969745,
  };

  public static final int[] STYLEABLE_A7 = new int[] {
    2130969273,
  };

  public static final int[] STYLEABLE_C7 = new int[] {
    2130969305, 2130969741,
  };

  public static final int[] STYLEABLE_F7 = new int[] {
    2130969375, 2130969381,
  };

  public static final int[] STYLEABLE_G7 = new int[] {
    16842948, 16842987, 16842993, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003,
    2130969153, 2130969447, 2130969520, 2130969530,
  };

  public static final int[] STYLEABLE_H7 = new int[] {
    2130969104,
  };

  public static final int[] STYLEABLE_J7 = new int[] {
    2130968677,
  };

  public static final int[] STYLEABLE_L7 = new int[] {
    16842970, 16843039, 16843296, 16843364, 2130968773, 2130968833, 2130968893, 2130969060,
    2130969093, 2130969150, 2130969431, 2130969432, 2130969461, 2130969462, 2130969556, 2130969565,
    2130969746,
  };

  /**
   * Ten entries, 2130968859 to 2130968869, with 2130968864 skipped. That value appears in
   * STYLEABLE_f4 instead, so the entry at index 5 here is 2130968865.
   */
  public static final int[] STYLEABLE_M7 = new int[] {
    2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968865, 2130968866, 2130968867,
    2130968868, 2130968869,
  };

  /**
   * Eleven entries. Its first seven run consecutively from 2130968847 to 2130968853 and cover
   * every value that STYLEABLE_S0 holds in that range.
   */
  public static final int[] STYLEABLE_X7 = new int[] {
    2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130969474,
    2130969482, 2130969549, 2130969550,
  };

  public static final int[] STYLEABLE_h8 = new int[] {
    16842766, 16842788, 16843078, 16843486, 16843487, 2130969061, 2130969062, 2130969145, 2130969146,
    2130969663, 2130969664, 2130969668, 2130969669, 2130969670, 2130969674, 2130969675, 2130969676,
    2130969680, 2130969714, 2130969715, 2130969716, 2130969721,
  };

  public static final int[] STYLEABLE_D8 = new int[] {
    2130969517, 2130969518, 2130969519,
  };

  public static final int[] STYLEABLE_E8 = new int[] {
    16843039, 2130968610, 2130968631, 2130968653, 2130968656, 2130968657, 2130968944, 2130969288,
    2130969474, 2130969482,
  };

  public static final int[] STYLEABLE_P8 = new int[] {
    16842930, 16843126, 16843131, 16843362, 2130969410,
  };

  public static final int[] STYLEABLE_Q8 = new int[] {
    16842960, 2130968838,
  };

  /**
   * Same six values in the same order as STYLEABLE_h, held in a separate array object.
   */
  public static final int[] STYLEABLE_R8 = new int[] {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
  };

  public static final int[] STYLEABLE_S8 = new int[] {
    16843161,
  };

  public static final int[] STYLEABLE_T8 = new int[] {
    2130968894,
  };

  /**
   * Fourteen ascending entries, indexes 0 to 13.
   */
  public static final int[] STYLEABLE_U8 = new int[] {
    16843044, 16843045, 16843074, 2130969494, 2130969528, 2130969570, 2130969571, 2130969575,
    2130969671, 2130969672, 2130969673, 2130969713, 2130969723, 2130969724,
  };

  public static final int[] STYLEABLE_V8 = new int[] {
    2130969737,
  };

  public static final int[] STYLEABLE_X8 = new int[] {
    16842754, 16842994, 16843087,
  };

  /**
   * Twenty-six entries. The first twenty-two run consecutively from 2130969578 to 2130969599, and
   * then come 2130969601, 2130969603, 2130969604 and 2130969605, so the step-by-one pattern breaks
   * after index 21.
   */
  public static final int[] STYLEABLE_b9 = new int[] {
    2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585,
    2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593,
    2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969601, 2130969603,
    2130969604, 2130969605,
  };

  public static final int[] STYLEABLE_C9 = new int[] {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
    16843108, 16843692, 16844165, 2130969043, 2130969052, 2130969610, 2130969659,
  };

  public static final int[] STYLEABLE_Q9 = new int[] {
    2130969654,
  };

  /**
   * A long ascending array that begins with seven values below 17000000 and later holds the
   * 2130969474 and 2130969482 pair that recurs elsewhere.
   */
  public static final int[] STYLEABLE_S9 = new int[] {
    16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968689, 2130968690,
    2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698,
    2130968699, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968952,
    2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968964, 2130968965, 2130968966,
    2130968967, 2130968968, 2130968970, 2130968971, 2130968974, 2130969065, 2130969066, 2130969067,
    2130969068, 2130969075, 2130969076, 2130969077, 2130969078, 2130969386, 2130969387, 2130969388,
    2130969389, 2130969390, 2130969401, 2130969402, 2130969403, 2130969423, 2130969424, 2130969425,
    2130969474, 2130969482, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969562,
    2130969563, 2130969564,
  };

  public static final int[] STYLEABLE_gb = new int[] {
    16842804, 2130968958, 2130968959,
  };

  /**
   * Thirty ascending entries, indexes 0 to 29. It shares the run 2130968841 to 2130968846 with
   * STYLEABLE_a.
   */
  public static final int[] STYLEABLE_kb = new int[] {
    16842927, 16843072, 2130968708, 2130968781, 2130968782, 2130968841, 2130968842, 2130968843,
    2130968844, 2130968845, 2130968846, 2130969237, 2130969239, 2130969289, 2130969297, 2130969353,
    2130969354, 2130969410, 2130969557, 2130969559, 2130969560, 2130969684, 2130969688, 2130969689,
    2130969690, 2130969691, 2130969692, 2130969693, 2130969695, 2130969696,
  };

  public static final int[] STYLEABLE_lb = new int[] {
    16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656,
  };

  /**
   * Eleven entries equal, in order, to entries 1 through 11 of STYLEABLE_K3. It starts at 16843552
   * where that array starts at 16843551.
   */
  public static final int[] STYLEABLE_ub = new int[] {
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
    16843770, 16843840,
  };

  public static final int[] STYLEABLE_vb = new int[] {
    16842960, 2130968645, 2130968835, 2130968836, 2130968938, 2130969152, 2130969343, 2130969391,
    2130969531, 2130969725, 2130969727,
  };

  /**
   * Its first value, 2130968838, is also the second entry of STYLEABLE_Q8.
   */
  public static final int[] STYLEABLE_wb = new int[] {
    2130968838, 2130969440, 2130969441, 2130969442, 2130969443,
  };

  public static final int[] STYLEABLE_xb = new int[] {
    16842752, 16842970, 2130969377, 2130969380, 2130969661,
  };

  public static final int[] STYLEABLE_yb = new int[] {
    16842964, 2130968656, 2130968657,
  };

  /**
   * A one-element array holding 16842948, a value that also opens STYLEABLE_I2, STYLEABLE_J2,
   * STYLEABLE_L2 and STYLEABLE_P3.
   */
  public static final int[] STYLEABLE_zb = new int[] {
    16842948,
  };

  /**
   * The last array declared. Like every array field here, it is created when the class
   * initializes, which happens only on first use of a non-constant member such as one of these
   * arrays.
   */
  public static final int[] STYLEABLE_Ab = new int[] {
    16842960, 16842994, 16842995,
  };

}
