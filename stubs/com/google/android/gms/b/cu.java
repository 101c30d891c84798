package com.google.android.gms.b;

/**
 * Stand-in for an ads-library internal: the shared state words that cA, cB, cG and cH read and
 * rewrite. Nothing in the app creates one; it exists so that those four classes compile. Each
 * field starts at its own index, so all start values differ.
 */
final class cu
{
	int a = 0, b = 1, c = 2, d = 3, e = 4, f = 5, g = 6, h = 7, i = 8, j = 9, k = 10, l = 11, m = 12;
	int n = 13, o = 14, p = 15, q = 16, r = 17, s = 18, t = 19, u = 20, v = 21, w = 22, x = 23, y = 24, z = 25;
	int A = 26, B = 27, C = 28, D = 29, E = 30, F = 31, G = 32, H = 33, I = 34, J = 35, K = 36, L = 37, M = 38;
	int N = 39, O = 40, P = 41, Q = 42, R = 43, S = 44, T = 45, U = 46, V = 47, W = 48, X = 49, Y = 50, Z = 51;
	int aa = 52, ab = 53, ac = 54, ad = 55, ae = 56, af = 57, ag = 58, ah = 59, ai = 60, aj = 61, ak = 62, al = 63, am = 64;
	int an = 65, ao = 66, ap = 67, aq = 68, ar = 69, as = 70, at = 71, au = 72, av = 73, aw = 74, ax = 75, ay = 76, az = 77;
	int aA = 78, aB = 79, aC = 80, aD = 81, aE = 82, aF = 83, aG = 84, aH = 85, aI = 86, aJ = 87, aK = 88, aL = 89, aM = 90;
	int aN = 91, aO = 92, aP = 93, aQ = 94, aR = 95, aS = 96, aT = 97, aU = 98, aV = 99, aW = 100, aX = 101, aY = 102, aZ = 103;
	int ba = 104, bb = 105, bc = 106, bd = 107, be = 108, bf = 109, bg = 110, bh = 111, bi = 112, bj = 113, bk = 114, bl = 115, bm = 116;
	int bn = 117, bo = 118, bp = 119, bq = 120, br = 121, bs = 122, bt = 123, bu = 124, bv = 125, bw = 126, bx = 127, by = 128, bz = 129;
	int bA = 130, bB = 131, bC = 132, bD = 133, bE = 134, bF = 135, bG = 136, bH = 137, bI = 138, bJ = 139, bK = 140, bL = 141, bM = 142;
	int bN = 143, bO = 144, bP = 145, bQ = 146, bR = 147, bS = 148, bT = 149, bU = 150, bV = 151, bW = 152, bX = 153, bY = 154, bZ = 155;
	int ca = 156, cb = 157, cc = 158, cd = 159, ce = 160, cf = 161, cg = 162, ch = 163, ci = 164, cj = 165, ck = 166, cl = 167, cm = 168;
	int cn = 169, co = 170, cp = 171, cq = 172, cr = 173, cs = 174, ct = 175, cu = 176, cv = 177, cw = 178, cx = 179, cy = 180, cz = 181;
	int cA = 182, cB = 183, cC = 184, cD = 185, cE = 186, cF = 187, cG = 188;
}
