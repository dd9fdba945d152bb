/*
 * Runs rm -r and mv through the given Runtime, passing each argument as its own array element, so
 * no shell parses the paths. It returns the started Process without waiting, leaving exit status
 * and output to the caller.
 */
package app.filebrowser;

import java.io.IOException;

public class ShellCommandRunner
{
    public final Runtime runtime;

    public ShellCommandRunner(Runtime rt)
    {
        runtime = rt;
    }

    public final Process removeRecursive(String path)
            throws IOException
    {
        String as[] = new String[3];
        as[0] = "rm";
        as[1] = "-r";
        as[2] = path;
        return runtime.exec(as);
    }

    public final Process move(String source, String target)
            throws IOException
    {
        String as[] = new String[3];
        as[0] = "mv";
        as[1] = source;
        as[2] = target;
        return runtime.exec(as);
    }

}
