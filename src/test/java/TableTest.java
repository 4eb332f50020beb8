/*
 * Tests a Table built by Adopter from JarStart by sending it synthetic mouse presses on board
 * cells and by clicking its buttons, then checking the piece counts on b1, b2 and b3, the point
 * score and the panel contents. Modal dialogs are opened on a separate worker thread through
 * later. await polls the showing windows until the wanted component appears and that thread is
 * WAITING, so the test thread can operate the dialog and then join through FutureTask.get.
 * setHolder saves the dirname.nice file in the working directory and restores it afterwards.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** JarStartと同じくAdopterから作ったTableで各ジョブを確かめる
 * 
 */
public
class
TableTest
{
  @Rule
  public TemporaryFolder tmp=new TemporaryFolder();

  // 盤bのセル(i,j)をクリック
  static void
  click(Table t,Boad b,int i,int j)
  {
    // The press lands at the centre of a 100-pixel cell, with i as x and j as y, so cell (1,0) is
    // hit at (150,50).
    t.mousePressed(new MouseEvent(b,MouseEvent.MOUSE_PRESSED,0,0,i*100+50,j*100+50,1,false));
  }

  // b2上のピースpをクリック
  static void
  take(Table t,Piece p)
  {
    for(Cell[] cs:t.b2.cells){
      for(Cell c:cs){
        // The column goes in as i and the row as j, matching click's x and y.
        if(c.piece == p){click(t,t.b2,c.column,c.row);}
      }
    }
  }

  // 全ピースを正しい位置に置く
  static void
  solve(Table t)
  {
    // Each pieces[i][j] is lifted from b2 and dropped on b1 cell (i,j); the play test shows that a
    // correct drop earns one point, so this ends at 9.
    for(int i=0;i<3;i++){
      for(int j=0;j<3;j++){
        take(t,t.pieces[i][j]);
        click(t,t.b1,i,j);
      }
    }
  }

  // 盤bにあるピースの数
  static int
  count(Boad b)
  {
    int n=0;
    for(Cell[] cs:b.cells){
      for(Cell c:cs){
        if(c.occupied){n++;}
      }
    }
    return n;
  }

  // 新しいパズルが配られているか
  static void
  assertDealt(Table t)
  {
    // Index 1 of ppanel holds b2 during play; play shows it becomes doneLabel once solved.
    assertSame(t.b2,t.ppanel.getComponent(1));
    assertEquals(0,count(t.b1));
    assertEquals(0,count(t.b3));
    assertEquals(9,count(t.b2));
    assertEquals(0,t.point);
  }

  Thread worker; // モーダルダイアログを開くスレッド

  // モーダルダイアログを開く処理を別スレッドで走らせる
  <T> FutureTask<T>
  later(Callable<T> c)
  {
    FutureTask<T> f=new FutureTask<T>(c);
    worker=new Thread(f);
    worker.start();
    return f;
  }

  // ダイアログが開いてworkerが待ちに入ったら，その中の部品を探す
  <T> T
  await(Class<T> cls) throws Exception
  {
    // The search gives up after 500 rounds of 20 ms, about 10 seconds, and fails with the class
    // name.
    for(int n=0;n<500;n++){
      for(Window w:Window.getWindows()){
        T found=w.isShowing() ? find(w,cls) : null;
        // The component is returned only once the worker is WAITING as well, so the dialog is up
        // before the test acts on it.
        if(found != null && worker.getState() == Thread.State.WAITING){return found;}
      }
      Thread.sleep(20);
    }
    throw new AssertionError(cls.getName());
  }

  static <T> T
  find(Component c,Class<T> cls)
  {
    // Depth-first search that returns the first match, which may be the root itself.
    if(cls.isInstance(c)){return cls.cast(c);}
    if(c instanceof Container){
      for(Component k:((Container) c).getComponents()){
        T found=find(k,cls);
        if(found != null){return found;}
      }
    }
    return null;
  }

  // メッセージを読んで閉じる
  String
  closeMessage() throws Exception
  {
    JOptionPane op=await(JOptionPane.class);
    // Setting the value closes the option pane's dialog and lets the worker's call return.
    op.setValue(JOptionPane.OK_OPTION);
    return op.getMessage().toString();
  }

  @Test
  public void
  play()
  {
    Table t=new Adopter(new JarStart()).table;
    Piece p=t.pieces[0][0];
    take(t,p);
    // Taking a piece from b2 parks it in b3 cell (0,0) until it is dropped.
    assertSame(p,t.b3.cells[0][0].piece);
    assertEquals(8,count(t.b2));

    // A wrong cell still takes the piece but scores nothing.
    click(t,t.b1,1,0); // 違うセル
    assertSame(p,t.b1.cells[1][0].piece);
    assertEquals(0,t.point);
    // Clicking a filled b1 cell sends its piece back to b2.
    click(t,t.b1,1,0); // b2へ戻す
    assertEquals(0,count(t.b1));
    assertEquals(9,count(t.b2));

    take(t,p);
    click(t,t.b1,0,0); // 正しいセル
    assertEquals(1,t.point);
    // Clicking a correctly placed piece takes the point away again.
    click(t,t.b1,0,0);
    assertEquals(0,t.point);
    assertEquals(9,count(t.b2));

    solve(t);
    assertEquals(9,t.point);
    assertSame(t.doneLabel,t.ppanel.getComponent(1));
    assertNull(t.b2.getParent());
    // Once solved, clicks on b1 change neither the pieces nor the score.
    click(t,t.b1,0,0);
    assertEquals(9,t.point);
    assertEquals(9,count(t.b1));
    t.dispose();
  }

  @Test
  public void
  showAnswer()
  {
    Table t=new Adopter(new JarStart()).table;
    t.bts[1].doClick();
    for(int i=0;i<3;i++){
      for(int j=0;j<3;j++){
        assertSame(t.pieces[i][j],t.b1.cells[i][j].piece);
      }
    }
    // With the answer shown, these clicks leave b3 empty and all 9 pieces on b1.
    click(t,t.b2,0,0);
    click(t,t.b1,0,0);
    assertEquals(0,count(t.b3));
    assertEquals(9,count(t.b1));

    t.bts[0].doClick();
    solve(t);
    t.bts[1].doClick(); // 完成後は何もしない
    assertEquals(9,t.point);
    t.dispose();
  }

  @Test
  public void
  start()
  {
    Table t=new Adopter(new JarStart()).table;
    solve(t);
    t.bts[0].doClick();
    assertDealt(t);
    t.dispose();
  }

  @Test
  public void
  close()
  {
    Table t=new Adopter(new JarStart()).table;
    // Every permission is granted except exit, so System.exit(0) from the button surfaces as a
    // SecurityException instead of ending the JVM.
    System.setSecurityManager(new SecurityManager(){
      public void checkPermission(Permission p){}
      public void checkExit(int status){throw new SecurityException("exit "+status);}
    });
    try{
      t.bts[2].doClick();
      fail();
    }catch(SecurityException e){
      assertEquals("exit 0",e.getMessage());
    }finally{
      System.setSecurityManager(null);
    }
    // The window must be disposed before the exit is attempted.
    assertFalse(t.isDisplayable());
  }

  // 青一色でsize四方のjpgをn枚置いたフォルダ
  File
  folder(int n,int size) throws Exception
  {
    File dir=tmp.newFolder();
    BufferedImage im=new BufferedImage(size,size,BufferedImage.TYPE_INT_RGB);
    Graphics g=im.getGraphics();
    g.setColor(Color.BLUE);
    g.fillRect(0,0,size,size);
    for(int i=0;i<n;i++){
      // The images are named 0.jpg, 1.jpg, and so on.
      ImageIO.write(im,"jpg",new File(dir,i+".jpg"));
    }
    return dir;
  }

  static boolean
  blue(Table t)
  {
    int c=t.picture.getRGB(150,150);
    // The thresholds allow for JPEG colour drift; pure blue 0x0000FF gives blue 255 and red 0.
    return (c&0xff) > 200 && (c>>16&0xff) < 60;
  }

  // フォルダーチューザーで dir を選ぶ（nullならキャンセル）
  String
  choose(Table t,File dir) throws Exception
  {
    // bts[3] opens the chooser modally, so it runs on the worker, and the task returns holder once
    // the dialogs close.
    FutureTask<File> f=later(() -> {t.bts[3].doClick();return t.holder;});
    JFileChooser fc=await(JFileChooser.class);
    if(dir == null){
      fc.cancelSelection();
    }else{
      fc.setSelectedFile(dir);
      fc.approveSelection();
    }
    // A message follows both approval and cancel; closing it lets the worker finish before f.get.
    String m=closeMessage();
    f.get();
    return m;
  }

  @Test
  public void
  setHolder() throws Exception
  {
    File nice=new File("dirname.nice");
    byte[] saved=nice.exists() ? Files.readAllBytes(nice.toPath()) : null;
    nice.delete();
    try{
      Table t=new Adopter(new JarStart()).table;
      assertFalse(blue(t)); // s7.jpg
      choose(t,null); // キャンセル
      assertNull(t.holder);
      t.bts[0].doClick();
      assertDealt(t);
      assertFalse(blue(t));

      File dir=folder(2,300);
      String m=choose(t,dir);
      assertEquals(dir,t.holder);
      assertTrue(m.contains(dir.getPath()));
      assertEquals(dir.getAbsolutePath(),new IoControl().textRead(nice));
      t.bts[0].doClick();
      assertDealt(t);
      assertTrue(blue(t));

      // A folder with one image is refused; holder becomes null, but the saved path and the blue
      // deal stay.
      choose(t,folder(1,300)); // 画像が足りないフォルダー
      assertNull(t.holder);
      assertEquals(dir.getAbsolutePath(),new IoControl().textRead(nice));
      t.bts[0].doClick();
      assertDealt(t);
      assertTrue(blue(t));
      t.dispose();

      t=new Adopter(new JarStart()).table;
      // A new Table reads dirname.nice and starts blue.
      assertTrue(blue(t));

      dir=folder(2,200); // 小さい画像しかないフォルダー
      choose(t,dir);
      // The deal runs on the worker so that a hang fails after 20 seconds instead of blocking the
      // test.
      later(Executors.callable((Runnable) t.bts[0]::doClick)).get(20,TimeUnit.SECONDS);
      assertDealt(t);
      assertFalse(blue(t));
      t.dispose();

      for(File f:dir.listFiles()){f.delete();}
      // A file with a .jpg name but not image data must still give a normal deal.
      Files.write(new File(dir,"x.jpg").toPath(),"x".getBytes()); // 画像でないjpg
      t=new Adopter(new JarStart()).table;
      assertDealt(t);
      assertFalse(blue(t));
      t.dispose();
    }finally{
      if(saved != null){
        Files.write(nice.toPath(),saved);
      }else{
        nice.delete();
      }
    }
  }

  // アプレットのホスト（stubs/AppletHost）から起動
  @Test
  public void
  appletStart() throws Exception
  {
    AppletHost.main(new String[0]);
    Table t=null;
    for(Window w:Window.getWindows()){
      // The last displayable Table among all windows is taken.
      if(w instanceof Table && w.isDisplayable()){t=(Table) w;}
    }
    assertDealt(t);
    assertEquals(32,t.ad.icon.getIconWidth()); // bbb.gif
    // Under the applet host, setHolder shows a message and leaves the holder null.
    FutureTask<File> f=later(t.ad::setHolder);
    assertTrue(closeMessage().startsWith("\u30a2\u30d7\u30ec\u30c3\u30c8"));
    assertNull(f.get());
    t.dispose();
  }
}
