#!/usr/bin/env python3
"""Pre-build step: run before Maven (python3 build/prebuild.py && mvn test).

Maven puts no AAR on a class path and has no Android resource step, so this script
1. reads the dependency tree and fetches every AAR in it;
2. installs each AAR's classes.jar in the local repository as the jar of the same coordinates,
   which pom.xml names as plain jar dependencies;
3. links the app's res with every AAR's res (a library before its dependencies) with aapt into
   target/resources.ap_, keeping the ids of the committed R.java (values/public.xml made from it),
   and checks that the linked ids equal R.java;
4. writes each library's R class (its own symbols) to target/generated-sources/aapt and
   Robolectric's test_config.properties to target/generated-test-resources/aapt.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
WORK = os.path.join(TARGET, 'prebuild')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.meltarex.malacat'
MVN = ['mvn', '-q', '-B', '-Dstyle.color=never']
DEP = 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1'


def run(cmd, **kw):
    print('+', ' '.join(cmd[:6]), '...' if len(cmd) > 6 else '')
    subprocess.run(cmd, check=True, **kw)


def tree_aars():
    """Coordinates of the tree, a library before its dependencies."""
    out = os.path.join(WORK, 'tree.txt')
    run(MVN + [DEP + ':tree', '-Dverbose', '-DoutputFile=' + out], cwd=ROOT)
    coords, children, stack = {}, {}, [('com.meltarex', 'malacat')]
    for line in open(out):
        m = re.search(r'([\w.\-]+):([\w.\-]+):(jar|aar):([\w.\-]+):(\w+)', line)
        if not m or m.start() == 0:
            continue
        g, a, _, v, scope = m.groups()
        depth = m.start() // 3
        del stack[depth:]
        if stack:
            children.setdefault(stack[-1], []).append((g, a))
        stack.append((g, a))
        if 'omitted for' not in line:
            coords[(g, a)] = (g, a, v, scope)
    order, done = [], set()

    def visit(key):
        if key not in done:
            done.add(key)
            for child in children.get(key, []):
                visit(child)
            order.append(key)
    visit(stack[0])
    return [coords[k] for k in reversed(order) if k in coords and k[0] != 'com.meltarex']


def local_repository():
    out = subprocess.run(MVN + ['org.apache.maven.plugins:maven-help-plugin:3.5.1:evaluate',
                                '-Dexpression=settings.localRepository', '-DforceStdout'],
                         cwd=ROOT, check=True, capture_output=True, text=True).stdout
    return re.sub(r'\x1b\[[0-9;]*m', '', out).strip()


def is_aar(repo, g, a, v):
    pom = os.path.join(repo, *g.split('.'), a, v, '%s-%s.pom' % (a, v))
    return '<packaging>aar</packaging>' in open(pom, encoding='utf-8').read()


def fetch(coords):
    """Resolves each AAR of the tree; returns {(g, a): path of the .aar}."""
    repo = local_repository()
    coords = [c for c in coords if is_aar(repo, *c[:3])]
    deps = ''.join(
        '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>'
        '<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
        '</exclusion></exclusions></dependency>\n' % (g, a, v) for g, a, v, _ in coords)
    fetch_dir = os.path.join(WORK, 'fetch')
    os.makedirs(fetch_dir, exist_ok=True)
    with open(os.path.join(fetch_dir, 'pom.xml'), 'w') as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>prebuild</groupId>'
                '<artifactId>aars</artifactId><version>1</version><dependencies>\n%s'
                '</dependencies></project>\n' % deps)
    listing = os.path.join(fetch_dir, 'list.txt')
    run(MVN + [DEP + ':list', '-DoutputAbsoluteArtifactFilename=true', '-DoutputFile=' + listing],
        cwd=fetch_dir)
    paths = {}
    for line in open(listing):
        m = re.search(r'([\w.\-]+):([\w.\-]+):aar:[\w.\-]+:\w+:(/\S+\.aar)', line)
        if m:
            paths[(m.group(1), m.group(2))] = m.group(3)
    return paths


def install_classes(aar):
    """classes.jar of the AAR becomes the jar beside it, marked as installed locally."""
    jar = aar[:-4] + '.jar'
    if not os.path.exists(jar) or os.path.getmtime(jar) < os.path.getmtime(aar):
        with zipfile.ZipFile(aar) as z, open(jar, 'wb') as f:
            f.write(z.read('classes.jar'))
    marker = os.path.join(os.path.dirname(aar), '_remote.repositories')
    line = os.path.basename(jar) + '>='
    text = open(marker).read() if os.path.exists(marker) else ''
    if line not in text.split('\n'):
        with open(marker, 'a') as f:
            f.write(line + '\n')


def fix_values(xml):
    """Values that aapt rejects in some AARs."""
    xml = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', xml)
    return re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1',
                  re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r'\1', xml))


def declare_ids(res):
    """Ids made with @+id/ in layouts become values too: aapt wants them before an @id/ use."""
    ids = set()
    for dirpath, _, files in os.walk(res):
        if not os.path.basename(dirpath).startswith('values'):
            for f in files:
                if f.endswith('.xml'):
                    ids.update(re.findall(r'@\+id/(\w+)', open(os.path.join(dirpath, f)).read()))
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'prebuild_ids.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join(
            '    <item type="id" name="%s"/>\n' % i for i in sorted(ids)))


def unpack(key, aar):
    """Res, R.txt and package of one AAR under WORK/aar; returns (res dir or None, package, R.txt)."""
    d = os.path.join(WORK, 'aar', '%s_%s' % key)
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read('AndroidManifest.xml').decode()
        rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
        for n in names:
            if n.startswith('res/') and not n.endswith('/'):
                z.extract(n, d)
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(d, 'res')
    if not os.path.isdir(res):
        return None, package, rtxt
    declare_ids(res)
    for dirpath, _, files in os.walk(res):
        if os.path.basename(dirpath).startswith('values'):
            for f in files:
                p = os.path.join(dirpath, f)
                text = open(p, encoding='utf-8').read()
                fixed = fix_values(text)
                if fixed != text:
                    open(p, 'w', encoding='utf-8').write(fixed)
    return res, package, rtxt


def committed_r():
    """{(type, name): id} of the committed R.java."""
    src = open(os.path.join(ROOT, 'src/main/java/com/meltarex/malacat/R.java')).read()
    ids, typ = {}, None
    for line in src.split('\n'):
        m = re.search(r'class (\w+) \{', line)
        if m:
            typ = m.group(1)
        m = re.search(r'int (\w+) = (\d+);', line)
        if m and typ:
            ids[(typ, m.group(1))] = int(m.group(2))
    return ids


def app_res(r_ids):
    """Copies src/main/res and adds values/public.xml (ids of R.java that the res defines)."""
    src = os.path.join(ROOT, 'src/main/res')
    res = os.path.join(WORK, 'res')
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(src, res)
    defined = set()
    for dirpath, _, files in os.walk(res):
        folder = os.path.basename(dirpath)
        typ = folder.split('-')[0]
        for f in files:
            text = open(os.path.join(dirpath, f), encoding='utf-8', errors='ignore').read() \
                if f.endswith('.xml') else ''
            if typ == 'values':
                for tag, name in re.findall(r'<(string|color|style|dimen|bool|integer|item|'
                                            r'string-array|integer-array|array)\s[^>]*?name="([^"]+)"',
                                            text):
                    if tag == 'item':
                        t = re.search(r'type="(\w+)"[^>]*name="%s"|name="%s"[^>]*type="(\w+)"'
                                      % (re.escape(name), re.escape(name)), text)
                        if not t:
                            continue
                        tag = t.group(1) or t.group(2)
                    tag = 'array' if tag.endswith('array') else tag
                    defined.add((tag, name.replace('.', '_')))
            else:
                defined.add((typ, f.split('.')[0]))
            defined.update(('id', i) for i in re.findall(r'@\+id/(\w+)', text))
    public = sorted(k for k in defined if k in r_ids)
    with open(os.path.join(res, 'values', 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for typ, name in public:
            if typ == 'id':
                f.write('    <item type="id" name="%s"/>\n' % name)
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (typ, name, r_ids[(typ, name)]))
        f.write('</resources>\n')
    return res, public


def parse_rtxt(text):
    """{(type, name): value text} of an R.txt."""
    out = {}
    for line in text.split('\n'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def write_library_r(package, own, linked, gen):
    symbols = {}
    for (typ, name) in sorted(parse_rtxt(own)):
        if (typ, name) in linked:
            symbols.setdefault(typ, []).append((name,) + linked[(typ, name)])
    if not symbols:
        return
    d = os.path.join(gen, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for typ in sorted(symbols):
            f.write('    public static final class %s {\n' % typ)
            for name, jtype, value in symbols[typ]:
                f.write('        public static %s %s = %s;\n' % (jtype, name, value.strip()))
            f.write('    }\n')
        f.write('}\n')


def main():
    os.makedirs(WORK, exist_ok=True)
    coords = tree_aars()
    paths = fetch(coords)
    libs = []
    for g, a, v, scope in coords:
        aar = paths.get((g, a))
        if not aar:
            continue
        install_classes(aar)
        if scope != 'test':
            libs.append(unpack((g, a), aar))
    print('AARs:', len(paths))

    r_ids = committed_r()
    res, public = app_res(r_ids)
    gen = os.path.join(TARGET, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    scratch = os.path.join(WORK, 'gen')
    os.makedirs(scratch, exist_ok=True)
    apk = os.path.join(TARGET, 'resources.ap_')
    manifest = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-S', res]
    for lib_res, _, _ in libs:
        if lib_res:
            cmd += ['-S', lib_res]
    cmd += ['-J', scratch, '--output-text-symbols', WORK, '-F', apk]
    run(cmd)
    linked = parse_rtxt(open(os.path.join(WORK, 'R.txt')).read())

    wrong = [(t, n) for t, n in public
             if int(linked.get((t, n), ('', '0'))[1], 16) != r_ids[(t, n)]]
    if wrong:
        sys.exit('linked ids differ from R.java: %s' % wrong)

    own = {}
    for _, package, rtxt in libs:
        own[package] = own.get(package, '') + '\n' + rtxt
    for package, rtxt in own.items():
        write_library_r(package, rtxt, linked, gen)

    config = os.path.join(TARGET, 'generated-test-resources', 'aapt', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    assets = os.path.join(WORK, 'assets')
    os.makedirs(assets, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=%s\n' % (apk, manifest, assets, PACKAGE))
    print('linked', len(public), 'app resources with', len([l for l in libs if l[0]]), 'libraries')


if __name__ == '__main__':
    main()
