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
    JarStart js=new JarStart();
    new Adopter(js);
  }
}
