package g6;

/**
 * Stand-in for a base class of a shrunk library that no served package can be named for;
 * app.records.AbstractRecord extends it and uses nothing of it.
 */
public abstract class i1_2 {
}
