/**
 * jarエントリ．
 * @see Adopter
 */
public
class
JarStart
{
  public
  static
  void
  main(String[] args)
  {
    // Passing an object that is not a JApplet selects standalone mode in Adopter.
    new Adopter(new JarStart());
  }
}
