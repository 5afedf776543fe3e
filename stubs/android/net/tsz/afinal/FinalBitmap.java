// Stand-in for the afinal library's image loader (net.tsz.afinal.FinalBitmap): the app only names the type.
package net.tsz.afinal;

public class FinalBitmap {
}
