// Stand-in for the afinal library's database helper (net.tsz.afinal.FinalDb): the app only names the type.
package net.tsz.afinal;

public class FinalDb {
}
