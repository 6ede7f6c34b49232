#!/usr/bin/env python3
"""Generates the ViewBinding classes that the Android build makes from each layout:
src/main/res/layout/*.xml -> target/generated-sources/bindings/<package>/databinding/<Name>Binding.java."""
import os, re, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
PKG = 'com.drametra.langbor'
RES, OUT = 'src/main/res/layout', 'target/generated-sources/bindings/' + PKG.replace('.', '/') + '/databinding'
VIEW_PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
            'TextureView': 'android.view', 'WebView': 'android.webkit'}


def camel(name, upper):
    parts = [p for p in re.split(r'[_\W]+', name) if p]
    s = ''.join(p[0].upper() + p[1:] for p in parts)
    return s if upper else s[0].lower() + s[1:]


def view_class(el):
    tag = el.get('class') if el.tag == 'view' else el.tag
    if '.' in tag:
        return tag
    return VIEW_PKG.get(tag, 'android.widget') + '.' + tag


def fields(el, out):
    for child in el:
        vid = child.get(A + 'id', '')
        name = vid.split('/', 1)[1] if '/' in vid else None
        if child.tag == 'include':
            if name:
                out.append((camel(name, False), camel(child.get('layout').split('/')[1], True) + 'Binding', name, True))
            continue
        if child.tag in ('fragment', 'requestFocus', 'tag'):
            continue
        if name:
            out.append((camel(name, False), view_class(child), name, False))
        fields(child, out)


def generate(path):
    layout = os.path.basename(path)[:-4]
    cls = camel(layout, True) + 'Binding'
    root = ET.parse(path).getroot()
    if root.tag == 'merge':
        return
    rtype = view_class(root)
    out = []
    rid = root.get(A + 'id', '')
    if '/' in rid:
        out.append((camel(rid.split('/', 1)[1], False), rtype, rid.split('/', 1)[1], False))
    fields(root, out)
    seen, uniq = set(), []
    for f in out:
        if f[0] not in seen:
            seen.add(f[0]); uniq.append(f)
    j = ['// Generated from res/layout/%s.xml by build/bindings.py' % os.path.basename(path),
         'package %s.databinding;' % PKG, '',
         'public final class %s implements androidx.viewbinding.ViewBinding {' % cls,
         '  private final %s rootView;' % rtype]
    j += ['  public final %s %s;' % (t, n) for n, t, _, _ in uniq]
    j.append('  private %s(%s rootView%s) {' % (cls, rtype, ''.join(', %s %s' % (t, n) for n, t, _, _ in uniq)))
    j.append('    this.rootView = rootView;')
    j += ['    this.%s = %s;' % (n, n) for n, _, _, _ in uniq]
    j += ['  }', '  @Override public %s getRoot() { return rootView; }' % rtype,
          '  public static %s inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }' % cls,
          '  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {' % cls,
          '    android.view.View root = inflater.inflate(%s.R.layout.%s, parent, false);' % (PKG, layout),
          '    if (attachToParent) parent.addView(root);',
          '    return bind(root);', '  }',
          '  public static %s bind(android.view.View rootView) {' % cls]
    args = []
    for n, t, vid, inc in uniq:
        find = 'rootView.findViewById(%s.R.id.%s)' % (PKG, vid)
        args.append('%s.bind(%s)' % (t, find) if inc else '(%s) %s' % (t, find))
    j.append('    return new %s((%s) rootView%s);' % (cls, rtype, ''.join(', ' + a for a in args)))
    j += ['  }', '}', '']
    with open(os.path.join(OUT, cls + '.java'), 'w') as f:
        f.write('\n'.join(j))


os.makedirs(OUT, exist_ok=True)
for old in os.listdir(OUT):
    os.remove(os.path.join(OUT, old))
for name in sorted(os.listdir(RES)) if os.path.isdir(RES) else []:
    if name.endswith('.xml'):
        generate(os.path.join(RES, name))
